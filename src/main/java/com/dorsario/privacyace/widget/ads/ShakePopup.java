/*
 * Shows a full-screen dice popup over the host activity and then fills it with a wallpaper cover,
 * an ad or a timeout text card. showPopup inflates the layout, wires the touch, click and back
 * handlers, shows the window, creates a fresh token and asks CoverLoader or AdPopup for content.
 * Content comes back through tryShow or prepareAd, which accept it only for the current token and
 * pass it to scheduleShow; that waits until five seconds after showing, lays the content out, and
 * attaches it when the dice animation ends. A shake, a dice tap or swipe, or the hand view
 * restarts the popup.
 */
package com.dorsario.privacyace.widget.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorsario.privacyace.activity.ThemeListActivity;
import com.dorsario.privacyace.ui.view.DiceDrawable;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.PopupUtil;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.tag.TagLastSeen;
import com.dorsario.privacyace.view.TextView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.Random;

public class ShakePopup implements AdCallback {
    /**
     * Cleared by dismissCurrent after its loaders and sensor listener are released.
     */
    static ShakePopup instance;
    private static int sessionId = -1;

    protected SensorManager sensorManager;
    protected Random random = new Random(System.currentTimeMillis());
    protected PopupWindow popup;
    protected AdPopup wallpaperLoader;
    protected CoverLoader coverLoader;
    protected Vibrator vibrator;
    /**
     * Identity of the live showing; tryShow, prepareAd, scheduleShow and ShowDelayedTask compare
     * against it, and DismissListener nulls it, so stale callbacks do nothing.
     */
    protected PopupToken currentToken = null;
    protected RelativeLayout rootLayout;
    protected View backgroundView;
    protected Runnable dismissAction;
    protected Activity hostActivity;
    /**
     * Read by scheduleShow to hold content back until five seconds after the window appeared.
     */
    protected long shownAtMillis; // Uptime millis
    private boolean started = false;


    private Point displaySize = new Point();
    /**
     * Created on the constructing thread's looper; it carries shake messages, delayed layout tasks
     * and the delayed sensor start.
     */
    protected Handler handler = new ShakeHandler(this);


    DiceDrawable diceView;
    DiceImageProvider imageSource;

    /**
     * Zero means not read yet; setupTouchDismiss fills it once from ViewConfiguration.
     */
    int touchSlop;
    /**
     * Set by TouchListener during the current showing and read by PopupClickListener to choose a
     * restart over a dismiss; setupTouchDismiss resets both flags for each showing.
     */
    boolean swiped = false;
    boolean tappedDice = false;
    float downX, downY;


    private SensorEventListener shakeListener = new ShakeListener(this);

    protected ShakePopup(Activity context, String pageKey) {
        hostActivity = context;
        wallpaperLoader = new AdPopup(context, pageKey, this);
        coverLoader = new CoverLoader(context, pageKey, this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public synchronized void show(Activity context) {
        showPopup(context, false, null);
    }

    public synchronized void showPopup(Activity context, boolean continuePlay,
                                       Runnable onDismiss) {
        // Only one window at a time; a restart has to dismiss first, as ShakeHandler and
        // PopupClickListener do.
        if (popup != null && popup.isShowing()) {
            return;
        }

        StatLogger.sendStatT(1);
        shownAtMillis = SystemClock.uptimeMillis();
        if (imageSource == null) {
            imageSource = new DiceImageProvider();
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.bn, null);
            // Top and bottom padding are zeroed while the side padding from the layout is kept.
            rootLayout.setPadding(rootLayout.getPaddingLeft(), 0, rootLayout.getPaddingRight(), 0);

            // A fresh dice drawable is made on the first showing or whenever play does not
            // continue; continuing play keeps the drawable and shuffles it.
            if (diceView == null || !continuePlay) {
                diceView = new DiceDrawable(context, imageSource);
            } else {
                diceView.shuffle();
            }

            backgroundView = rootLayout.findViewById(R.id.im);
            backgroundView.setBackgroundDrawable(diceView);

            setupTouchDismiss();

            // Focus lets the root receive key events, which BackKeyListener needs to see the back
            // key.
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.setOnKeyListener(new BackKeyListener(this));

            popup = new PopupWindow(rootLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);

            popup.setAnimationStyle(R.style.jh);
            popup.setOnDismissListener(new DismissListener(this));

            PopupClickListener onClick = new PopupClickListener(this, context);
            backgroundView.setOnClickListener(onClick);
            rootLayout.findViewById(R.id.io).setOnClickListener(onClick);


            // With clipping off the window may extend past the screen edges; it is anchored at the
            // top of the host's decor view.
            popup.setClippingEnabled(false);
            popup.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            PopupUtil.adjustPopup(popup);

            // A new token for each showing makes every reply still pending from an earlier showing
            // stale.
            currentToken = new PopupSession(this);

            // The chosen loader gets the token; its content comes back through tryShow, showAd or
            // prepareAd.
            if(shouldUseCover(context)) {
                if(context instanceof ThemeListActivity) StatLogger.sendStatQ1(1);
                coverLoader.requestCover(context, currentToken, wallpaperLoader);
            } else {
                if(context instanceof ThemeListActivity) if (context instanceof ThemeListActivity) StatLogger.sendStatQ1(2);
                wallpaperLoader.display(context, currentToken);
            }
        } catch (Exception e) {
            // Make sure never crash by this guy.
            dismissPopup();
        }
    }

    boolean dismissPopup() {
        return hidePopup(false, imageSource);
    }

    /**
     * Returns true whenever a window existed, even if dismiss threw. The state cleanup happens in
     * DismissListener, not here.
     */
    boolean hidePopup(boolean hasNextPage, DiceImageProvider newImageSource) {
        if (popup != null) {
            try {
                popup.dismiss();
            } catch (Exception e) {
            }

            return true;
        }

        return false;
    }

    public static synchronized void dismissCurrent() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    protected void release() {
        // Releases the ad popup and the cover loader thread and unregisters the shake sensor; the
        // loaders are not rebuilt afterwards.
        if (wallpaperLoader != null) {
            wallpaperLoader.release();
        }
        if (coverLoader != null) {
            coverLoader.releaseCache();
        }
        stopListening();
    }

    private void setupTouchDismiss() {
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(hostActivity).getScaledTouchSlop();
        }

        swiped = false;
        tappedDice = false;
        // The touch listener returns false, so clicks still reach PopupClickListener after the
        // flags are set.
        backgroundView.setOnTouchListener(new TouchListener(this));

    }

    ///////////////////////////////////////////////////////////////////////
    // Once the wallpaper has been shown, the cover is used only about half of the time.
    protected boolean shouldUseCover(Context context) {
        // When the tag check is true, nextInt(10) >= 5 passes for 5 through 9, which is five of
        // the ten outcomes; otherwise the cover is always chosen. A null random is recreated
        // before use.
        return TagLastSeen.isSeenAfterUpdate(0, "pref_has_showed_wallpaper") ?
                ((random == null) ? (random = new Random(System.currentTimeMillis())).nextInt(10) >= 5 : random.nextInt(10) >= 5) : true;
    }


    ///////////////////////////////////////////////////////////////////////
    public boolean isCurrent(PopupToken token) {
        // Compares by identity, so only the token object created by the latest showPopup matches.
        return currentToken == token;
    }

    public boolean tryShow(PopupToken token, Runnable onDismiss, View content, int mode) {
        // For the current token the dismiss action is kept for DismissListener. For a stale token
        // it runs at once, so a cover bitmap is recycled without ever being shown.
        if (token == currentToken) {
            this.dismissAction = onDismiss;
            // Null content gets no add task, so the end of the dice animation reveals only the
            // hand view.
            scheduleShow(token, content != null ? new AddViewTask(this, content) : null, content, mode);
            return true;
        } else {
            if (onDismiss != null) {
                onDismiss.run();
            }

            return false;
        }
    }

    @Override
    public boolean prepareAd(PopupToken token) {
        // Called on request timeout; it builds a light-weight text card only if the token is still
        // current.
        if (token == currentToken) {
            TextView tv = new TextView(hostActivity);
            tv.setText(R.string.g2);
            tv.setTextSize(29f);
            tv.setTextColor(0xFFFEFEFE);
            tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            tv.setGravity(Gravity.TOP);
            tv.setPadding(0, 0, 0, DensityUtil.dpToPx(hostActivity, 20f));
            // The card is 280 dp wide, a third of the root's measured height tall, with 20 dp of
            // bottom padding, and is scheduled with mode 0.
            tv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(hostActivity, 280f),
                    rootLayout.getMeasuredHeight() / 3));
            scheduleShow(token, new AddTextTask(this, tv), tv, 0);
            return true;
        }
        return false;
    }

    @Override
    public void showAd(PopupToken token, Runnable onDismiss, View contentView) {
        // Ad content is routed through tryShow with mode 3.
        tryShow(token, onDismiss, contentView, 3);
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onAdClicked(PopupToken token) {
        // A click on the ad closes the popup only for the showing that displayed it.
        if (isCurrent(token)) {
            dismissPopup();
        }
    }


    ///////////////////////////////////////////////////////////////////////
    protected void animateIn(View view, float fromY, long duration, long offset) {
        // Fades from 0 to 1 while rising from fromY times the parent's height below the view's
        // place; for example fromY 0.5 in a 1600 px parent starts 800 px lower.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, fromY,
                Animation.RELATIVE_TO_SELF, 0f));

        set.setDuration(duration);
        // Fill-before holds the view invisible at its start position during the offset, so it does
        // not flash before animating.
        set.setFillBefore(true);
        set.setStartOffset(offset);
        view.setAnimation(set);
    }

    private void scheduleShow(PopupToken context, Runnable contentAction, View contentView, int displayMode) {
        // A stale token or a missing dice drawable drops the request.
        if (context != currentToken || diceView == null) {
            return;
        }

        // Content layout is applied no earlier than 5 seconds after the popup was shown
        handler.postDelayed(new ShowDelayedTask(this, context, contentView, displayMode),
                Math.max(5000 - SystemClock.uptimeMillis() + shownAtMillis, 0));

        // The content action waits for the dice animation to end, through DiceAnimationCallback.
        diceView.setAnimationListener(new DiceAnimationCallback(this, contentAction));
    }

    void resetDiceView(DiceDrawable diceView, int openLockerDisplayMode) {
        // Gives the dice new random faces each time content is laid out.
        diceView.randomFaces();
    }

    void adjustWeights(LinearLayout parent, View contentView) {
        // With no content the dice sits at a 0.8 vertical ratio, and the two children split the
        // space 6 to 4.
        if (contentView == null) {
            diceView.setVerticalRatio(0.8f);

            ((LinearLayout.LayoutParams) parent.getChildAt(0).getLayoutParams()).weight = 6;
            ((LinearLayout.LayoutParams) parent.getChildAt(1).getLayoutParams()).weight = 4;
        } else {
            // Usable height is the root's height minus its vertical padding.
            int h = rootLayout.getHeight() - rootLayout.getPaddingTop() -
                    rootLayout.getPaddingBottom();

            // The content height is taken from the measured height, then the current height, then
            // a positive layout height smaller than the root's, and finally by measuring at the
            // root's full width.
            int componentViewHeight = contentView.getMeasuredHeight();
            if (componentViewHeight <= 0) {
                componentViewHeight = contentView.getHeight();
            }

            if (componentViewHeight <= 0 && contentView.getLayoutParams() != null &&
                    contentView.getLayoutParams().height > 0 &&
                    contentView.getLayoutParams().height < rootLayout.getMeasuredHeight()) {
                componentViewHeight = contentView.getLayoutParams().height;
            }

            if (componentViewHeight <= 0) {
                contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                contentView.measure(
                        View.MeasureSpec.makeMeasureSpec(rootLayout.getWidth(), View.MeasureSpec.EXACTLY),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                componentViewHeight = contentView.getMeasuredHeight();
            }


            // Places the dice centered in the space left after the content and an 18 dp gap. For
            // example, h 1600, content 600, dice 300 and 54 px gap give (1600-600-300-54)/2 + 300
            // = 623, so f is about 0.389.
            float f = (float) ((h - componentViewHeight - diceView.getBitmapHeight()
                    - DensityUtil.dpToPx(hostActivity, 18f)) / 2
                    + diceView.getBitmapHeight()) / (float) h;
            diceView.setVerticalRatio(f);
            ((LinearLayout.LayoutParams) parent.getChildAt(0).getLayoutParams()).weight = f;
            ((LinearLayout.LayoutParams) parent.getChildAt(1).getLayoutParams()).weight = 1 - f;
        }
    }

    protected void startListening() {
        try {
            // The normal delay rate is used; failures to register are swallowed, so shaking simply
            // does nothing.
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
        }
    }

    protected void stopListening() {
        try {
            sensorManager.unregisterListener(shakeListener);
        } catch (Exception e) {
        }
    }


}
