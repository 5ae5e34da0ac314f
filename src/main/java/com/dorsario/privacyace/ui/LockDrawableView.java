/*
 * Draws a square lock widget made of stacked, centred layers: three rings, a dot ring, a lock pad
 * and a central switcher button. While the view is attached, a daemon Timer ticks every 16 ms and
 * posts a frame to the UI-thread Handler. That frame rotates the layers only when the view is
 * unpaused and in spin mode, and window focus sets or clears the pause flag. The lock pad reports
 * lock and unlock through LockCallback, which switches between spinning and stopped and then runs
 * the caller's callback. On attach, whether a password is saved decides if the lock pad or the
 * switcher is shown.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.drawable.AlphaWrapperDrawable;
import com.dorsario.privacyace.drawable.DotRingDrawable;
import com.dorsario.privacyace.drawable.LockAnimationView;
import com.dorsario.privacyace.drawable.LockCallback;
import com.dorsario.privacyace.drawable.RingDrawable;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.Timer;
import java.util.TimerTask;

public class LockDrawableView extends ViewGroup implements LockCallback {
    /**
     * Starts true, so nothing rotates until resumeAnimation has run, which happens 400 ms after
     * the window gains focus.
     */
    boolean paused = true;
    public static boolean debug = false;
    public static String TAG = "LockDrawableView";

    LockAnimationView lockPad;

    View outerRing, middleRing, innerRing, sideView, lockPadView;

    MainLockSwitcher switcher;

    TimerTask frameTask;

    Timer frameTimer;

    /**
     * Only MODE_SPIN makes the frame step change rotations; MODE_STOP leaves every ring at its
     * current angle.
     */
    int mode = MODE_SPIN;
    static int MODE_SPIN = 0;

    private static int MODE_STOP = 1;

    static int MODE_HOLD = 2;

    Runnable callback;

    /**
     * Current rotations in degrees; each frame applies an angle first and then steps it.
     */
    float outerAngle = 0, middleAngle = 0, innerAngle = 0, sideAngle = 0;

    /**
     * While true, touch events are reported as handled without reaching any child.
     */
    boolean touchBlocked = false;

    public LockDrawableView(Context context) {
        super(context);
        initViews();
    }

    public LockDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LockDrawableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the view,
     * and the frames posted from the timer thread run there.
     */
    Handler handler = new Handler();
    // Called from the timer thread; advances the ring rotations on the UI thread.
    Runnable frameRunnable = new Runnable() {

        @Override
        public void run() {
            // Posted to the front of the queue, so the rotation step is not delayed behind other
            // pending UI messages.
            handler.postAtFrontOfQueue(new Runnable() {
                private String tag = "LockDrawableView";

                @Override
                public void run() {
                    if (paused)
                        return;
                    // Each angle is set before it is stepped and is then wrapped back into one
                    // turn. At 2 degrees per 16 ms frame the outer ring turns about 125 degrees a
                    // second, one turn in roughly 2.9 s; 360 plus 2 gives 362, which wraps to 2.
                    if (mode == MODE_SPIN) {
                        outerRing.setRotation(outerAngle);
                        outerAngle += 2;
                        if (outerAngle > 360)
                            outerAngle -= 360;

                        middleRing.setRotation(middleAngle);
                        middleAngle += 0.5f;
                        if (middleAngle > 360)
                            middleAngle -= 360;

                        innerRing.setRotation(innerAngle);
                        // The inner ring turns the other way, so its angle counts down and is
                        // wrapped at -360.
                        innerAngle -= 1;
                        if (innerAngle < -360)
                            innerAngle += 360;

                        sideView.setRotation(sideAngle);
                        sideAngle += 0.3f;
                        if (sideAngle > 360)
                            sideAngle -= 360;
                    }
                    if (mode == MODE_HOLD) {
                    }
                }
            });
        }

    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new task and timer are made on every attach because onDetachedFromWindow cancels both,
        // and a cancelled java.util.Timer cannot schedule again.
        frameTask = new TimerTask() {
            @Override
            public void run() {
                frameRunnable.run();
            }
        };

        // Daemon timer, so it does not keep the process alive; it first fires after 16 ms and then
        // every 16 ms.
        frameTimer = new Timer("animation", true);
        frameTimer.schedule(frameTask, 16, 16);

        // With a saved password the dot ring and lock pad are shown; otherwise only the switcher
        // button is.
        if (AppPrefs.isPasswordSet(getContext())) {
            applyMode(0);
        } else {
            applyMode(1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Pausing is queued at the front, while resuming is delayed 400 ms, so a refocused window
        // waits briefly before the rings move.
        if (hasWindowFocus)
            resumeAnimation();
        else
            pauseAnimation();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further ticks; runnables already posted to the handler are not removed and may
        // still run.
        frameTask.cancel();
        frameTask = null;
        frameTimer.cancel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When blocked, super is not called, so no child sees the event.
        return touchBlocked || super.dispatchTouchEvent(ev);
    }

    /**
     * Children are added in drawing order, so later ones are painted over earlier ones: the outer
     * ring is at the bottom and the lock pad on top. The lock pad gets this view as its
     * LockCallback.
     */
    void initViews() {
        outerRing = new View(getContext());
        outerRing.setBackgroundDrawable(new RingDrawable());
        addView(outerRing);

        middleRing = new View(getContext());
        middleRing.setBackgroundDrawable(getResources().getDrawable(R.drawable.fp));
        addView(middleRing);

        innerRing = new View(getContext());
        final AlphaWrapperDrawable d1 = new AlphaWrapperDrawable(mContext,
                getResources().getDrawable(R.drawable.fq));
        d1.setAlphaScale(.75f);
        innerRing.setBackgroundDrawable(d1);
        addView(innerRing);

        sideView = new View(getContext());
        sideView.setBackgroundDrawable(new DotRingDrawable());
        addView(sideView);

        switcher = new MainLockSwitcher(getContext());
        // Stays hidden until applyMode decides which centre control to show.
        switcher.setVisibility(View.INVISIBLE);
        switcher.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        addView(switcher);

        lockPad = new LockAnimationView(getContext());
        lockPadView = lockPad;
        ((LockAnimationView)lockPad).setLockCallBack(this);
        addView(lockPadView);
    }

    AppServiceClient getAppList() {
        return AppServiceClient.getInstance(getContext().getApplicationContext());
    }

    /**
     * Posted at the front of the queue, so frames already waiting see paused set and skip their
     * rotation.
     */
    public void pauseAnimation() {
        handler.postAtFrontOfQueue(new Runnable() {
            public void run() {
                paused = true;
                refreshLockView();
            }
        });
    }

    public void resumeAnimation() {
        handler.postDelayed(new Runnable() {
            public void run() {
                paused = false;
                refreshLockView();
            }
        }, 400);
    }

    /**
     * Only the lock pad is invalidated here; the rings repaint through their own setRotation
     * calls.
     */
    final void refreshLockView() {
        if (lockPad != null) {
            lockPad.invalidate();
        }
    }

    /**
     * Uses the whole default display, not this view's size; a 1080 by 1920 portrait screen gives
     * 0.5625.
     */
    float getScreenRatio() {
        WindowManager wm = (WindowManager)getContext().getSystemService(
                Context.WINDOW_SERVICE);
        return (float)wm.getDefaultDisplay().getWidth()
                / wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure modes are only logged; the view always takes a share of the smaller offered
        // size, so an UNSPECIFIED spec of size 0 gives a 0 by 0 view.
        int widthLen = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightLen = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (debug) {
            Log.d(TAG, "widthLen:" + widthLen);
            Log.d(TAG, "widthMode:" + widthMode);
            Log.d(TAG, "heightLen:" + heightLen);
            Log.d(TAG, "heightMode:" + heightMode);
            Log.d(TAG, "screenWidthHeight:" + getScreenRatio());
        }

        // Square view; taller screens use a larger share of the shorter side.
        float factor = getScreenRatio() < 0.6f ? 0.950f : 0.880f;
        // With a ratio of 0.5625 the factor is 0.95, so an offer of 1080 by 1500 yields 1026 by
        // 1026; a ratio of 0.6 or more uses 0.88.
        int size = (int)(Math.min(widthLen, heightLen) * factor);

        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child, the switcher included, first gets the centred square whose side is the
        // smaller dimension; when the measure is square the offsets are 0.
        int childrenCount = getChildCount();
        final int diameterSize = Math.min(getWidth(), getHeight());
        for (int i = 0; i < childrenCount; i++) {
            final View childView = getChildAt(i);
            childView.layout((getWidth() - diameterSize) / 2,
                    (getHeight() - diameterSize) / 2, (getWidth() - diameterSize) / 2
                            + diameterSize, (getHeight() - diameterSize) / 2 + diameterSize);
        }
        final RectF centerAbsoluteRectF = new RectF((getWidth() - diameterSize) / 2,
                (getHeight() - diameterSize) / 2, (getWidth() - diameterSize) / 2 + diameterSize,
                diameterSize + (getHeight() - diameterSize) / 2);
        scaleRect(centerAbsoluteRectF, centerAbsoluteRectF.centerX(),
                centerAbsoluteRectF.centerY(), 0.6f);
        // The switcher is laid out again afterwards at half the square about its centre, which
        // overrides the loop; for a 1026 square with centre 513, it spans 256 to 769 on both axes.
        Rect centerRect = scaleRect(centerAbsoluteRectF, centerAbsoluteRectF.centerX(),
                centerAbsoluteRectF.centerY(), 0.5f);
        switcher.layout(centerRect.left, centerRect.top, centerRect.right, centerRect.bottom);
    }
    public void setLockClickListener(View.OnClickListener l) {
        // The listener is set on the lock pad, not on this group.
        lockPadView.setOnClickListener(l);
    }

    @Override
    public void onUnlocked() {
        // Unlocking re-enables touches and resumes spinning on the next frame.
        touchBlocked = false;
        mode = MODE_SPIN;
        if (callback != null) {
            // The callback is posted, so it runs after the current UI message rather than inside
            // the lock pad's notification.
            post(new Runnable() {
                public void run() {
                    callback.run();
                }
            });
        }
    }

    @Override
    public void onLocked() {
        touchBlocked = false;
        // MODE_STOP freezes the rings at whatever angles they had reached.
        mode = MODE_STOP;
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.run();
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setCallBack(Runnable callback) {
        this.callback = callback;
    }

    /**
     * Moves each edge toward (centerX, centerY) by factor and truncates to int; the source
     * rectangle is left unchanged.
     */
    public Rect scaleRect(RectF srcRect, float centerX, float centerY, float factor) {
        Rect newRect = new Rect();
        newRect.left = (int)(centerX - (centerX - srcRect.left) * factor);
        newRect.top = (int)(centerY - (centerY - srcRect.top) * factor);
        newRect.right = (int)(centerX + (srcRect.right - centerX) * factor);
        newRect.bottom = (int)(centerY + (srcRect.bottom - centerY) * factor);
        return newRect;
    }

    /**
     * A value of 1 shows only the switcher; any other value shows the dot ring and lock pad and
     * hides the switcher.
     */
    private void applyMode(int mode) {
        if (mode == 1) {
            sideView.setVisibility(INVISIBLE);
            lockPadView.setVisibility(INVISIBLE);
            switcher.setVisibility(VISIBLE);
        } else {
            sideView.setVisibility(VISIBLE);
            lockPadView.setVisibility(VISIBLE);
            switcher.setVisibility(INVISIBLE);
        }
    }
}
