/*
 * Renders an animated lock button on a transparent SurfaceView placed above the window. A drawLoop
 * Runnable, posted to the UI thread, clears the surface, draws the background and the current
 * state, then posts itself again while needsRedraw holds. The state field picks what drawState
 * paints: still closed, open or locked views, or the frame-stepped opening and closing sequences,
 * which call LockCallback and switch to open or locked when their last phase ends. Touches shrink
 * the button through a short ValueAnimator and, after release, trigger performClick. Drawing
 * relies on the resources and layout that onSizeChanged creates.
 */
package com.dorsario.privacyace.drawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dorsario.privacyace.App;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class LockAnimationView extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;
    SurfaceHolder holder;
    private LockCallback lockCallback;

    private Paint dotPaint;
    private Paint linePaint;
    private Paint outerRingPaint;
    private Paint innerRingPaint;
    private AlphaWrapperDrawable backgroundLayer;
    private AlphaWrapperDrawable doorLayer;
    private AlphaWrapperDrawable maskedLayer;
    KeyholeDrawable loadingRing;
    private Paint shadePaint;

    private String tag = "LockDrawableDoor";
    private PointF center = new PointF();
    private float radius;

    /**
     * Progress values written by stepOpen and stepClose and read by the phase drawers, mostly in
     * 0..1 though scaleProgress can overshoot past 1; nothing shown resets them when a sequence
     * ends.
     */
    private float dotProgress = 0;
    private float lineProgress = 0;
    private float ringAlpha = 0;
    private float rotation = 0;
    private float scaleProgress = 0;
    private float shrinkProgress = 0;
    private float fadeProgress = 0;

    private final float fadeRatio = 0.75f;
    /**
     * Frame counts for the seven opening phases: scale pop, dot, line, ring fade-in, rotation,
     * shrink, door growth. A phase lasts one frame more than its count because frameCount starts
     * at -1, so 23 means 24 frames.
     */
    private int[] phaseDurations = { 23, 9, 9, 14, 14, 14, 32 };
    /**
     * Frame counts for the six closing phases: scale pop, door shrink with dot and line, ring
     * fade-in, reverse rotation, shrink, icon growth.
     */
    private int[] reversePhaseDurations = { 23, 14, 14, 14, 14, 32 };

    float outerRadiusRatio;
    float outerStrokeRatio;
    float innerRadiusRatio;
    float innerStrokeRatio;
    float lineStartRatio;
    float lineLeft;
    float lineRight;
    Rect bounds;

    /**
     * Index into phaseDurations or reversePhaseDurations; frameCount is -1 before a phase's first
     * step so that step's progress is 0.
     */
    private int phase;
    private int frameCount = -1;
    long startTimeMs = 0;
    boolean initialized = false;
    long lastRunTimeMs = 0;
    long elapsedMs = 0;

    /**
     * Overshooting curve: with t = input - 1 it returns t²(5t + 4) + 1, so input 0 gives 0, input
     * 1 gives 1 and input 0.8 gives 1.12, past the target before settling back.
     */
    Interpolator interpolator = new Interpolator() {
        public float getInterpolation(float input) {
            input -= 1;
            return input * input * ((4 + 1) * input + 4) + 1;
        }
    };

    /**
     * The pressed size of the button and the starting scale of the pop at the start of each
     * sequence.
     */
    private float minScale = 0.9f;
    float doorScale = 1f;
    private LockRingDrawable accentShape;
    private LockRingDrawable glowShape;
    /**
     * 0 closed, 1 open, 2 locked, 3 opening, 4 closing, as labelled in drawState; stepOpen sets 1
     * and stepClose sets 2 when they finish.
     */
    private int state = 0;
    private boolean pressed = false;
    boolean released = false;

    /**
     * False from a touch-down until the press shrink reaches minScale; a release is only acted on
     * once this is true again.
     */
    private boolean settled = true;

    /**
     * Current pressed scale, animated from 1 down to minScale on touch-down.
     */
    float touchScale = 1;
    private int pendingState = 0;

    float iconScale = 0;
    float maxScale = 0;
    float scaleStep = 0.005f;
    /**
     * Replaced by 0.335 in onSizeChanged before the ring shapes are scaled.
     */
    float innerScale = 0.38f;

    Handler handler = new Handler();
    boolean clickHandled = false; // 标志位防止重复点击

    public LockAnimationView(Context context) {
        super(context);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        // Keeps the surface above the window and lets cleared pixels show through, since every
        // frame clears to transparent.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Creates the mask image which contains an icon matte and a solid fill of the mask color.
     */
    Drawable createMaskedIcon() {
        Resources res = context.getResources();
        // The resource must decode to a BitmapDrawable or this cast throws; its size sets both
        // work bitmaps.
        Bitmap unpressedBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.hj)).getBitmap();
                Bitmap iconStencil =
                Bitmap.createBitmap(unpressedBitmap.getWidth(), unpressedBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap colorLayer =
                Bitmap.createBitmap(unpressedBitmap.getWidth(), unpressedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas stencilCanvas = new Canvas(colorLayer);
        // Solid fill that becomes the color of the result.
        stencilCanvas.drawColor(0xff151517);

        Canvas canvas = new Canvas(iconStencil);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Copy the solid fill into the output first so DST_IN has a destination to cut.
        canvas.drawBitmap(colorLayer, 0, 0, bgPaint);

        // DST_IN keeps the destination only where the icon has alpha, leaving a solid-colored
        // silhouette of the icon.
        bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(unpressedBitmap, 0, 0, bgPaint);
        return new BitmapDrawable(context.getResources(), iconStencil);
    }

    /**
     * Builds the layers, paints and ring shapes once; later calls return at once because of the
     * initialized flag. onSizeChanged calls it before it sets stroke widths and shaders on these
     * paints.
     */
    public void initResources() {
        if (initialized) {
            return;
        } else {
            initialized = true;
        }

        // Create the image resources
        backgroundLayer = new AlphaWrapperDrawable(context, context.getResources().getDrawable(R.drawable.g2));
        doorLayer = new AlphaWrapperDrawable(context, context.getResources().getDrawable(R.drawable.hj));
        maskedLayer = new AlphaWrapperDrawable(context, createMaskedIcon());

        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint.setColor(Color.WHITE);
        this.dotPaint.setStyle(Paint.Style.FILL);

        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);

        this.outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outerRingPaint.setStyle(Paint.Style.STROKE);

        this.innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerRingPaint.setStyle(Paint.Style.STROKE);

        this.shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadePaint.setStyle(Paint.Style.FILL);
        this.shadePaint.setColor(0xc0ffffff);

        // accentShape is drawn in the open state and during both sequences; glowShape surrounds
        // the masked icon in the closed and locked states.
        this.accentShape = new LockRingDrawable(context, 0xFFFF8A00, 0xFFFF8A00);
        this.glowShape = new LockRingDrawable(context, 0x40FFFFFF, 0x40FFFFFF);
        this.loadingRing = new KeyholeDrawable(context, 0x80FFFFFF);
    }

    public void setLockCallBack(LockCallback lockCallback) {
        this.lockCallback = lockCallback;
    }

    /**
     * Advances the opening animation by one frame.
     *
     * @return always true
     */
    private boolean stepOpen() {
        // Once phase reaches 7 the step does nothing, so extra calls leave the fields untouched.
        if (phase < 7) {
            frameCount++;
            // For phase 0 progress runs 0, 1/23, ... up to exactly 1 on the frame that ends the
            // phase.
            float phaseProgress = frameCount * 1.0f / phaseDurations[phase];

            if (phase == 0) {
                scaleProgress = interpolator.getInterpolation(phaseProgress);
            }

            if (phase == 1) { // pop dot
                dotProgress = phaseProgress;
            } else if (phase == 2) {
                lineProgress = phaseProgress;
            } else if (phase == 3) { // fades ring in
                ringAlpha = phaseProgress;
                innerRingPaint.setAlpha((int) (ringAlpha * 255));
                outerRingPaint.setAlpha((int) (ringAlpha * 255));
            } else if (phase == 4) {
                // One full turn over the phase; progress 0.5 gives 180 degrees.
                rotation = phaseProgress * 360;
                if (rotation == 720)
                    rotation = 0;
            } else if (phase == 5) {
                shrinkProgress = phaseProgress;
            } else if (phase == 6) {
                // Decelerating curve with factor 3, so most of the growth happens early in the
                // phase.
                fadeProgress = new DecelerateInterpolator(3).getInterpolation(phaseProgress);
            }

            // Advance after the frame where progress hit 1; frameCount goes back to -1 so the next
            // phase also starts at 0.
            if (frameCount >= phaseDurations[phase]) {
                phase++;
                frameCount = -1;

                // After the last phase: notify the listener, reset the accent ring, restore the
                // door icon to iconScale and switch to state 1 so drawState stops calling the
                // opening path.
                if (phase >= 7) {
                    if (lockCallback != null) {
                        lockCallback.onUnlocked();
                    }
                    accentShape.reset();
                    doorLayer.setScale(iconScale);

                    state = 1;
                }
            }
        }
        return true;
    }

    /**
     * Steps the opening sequence, then paints it: the ring pops in phase 0, phases 1 to 5 build
     * the dot, line and two circles inside the rotation and shrink transforms, and the last branch
     * grows the door icon.
     */
    private void drawOpenPhase(Canvas c) {
        if (!this.stepOpen()) {
            return;
        }

        float cx = center.x, cy = center.y;
        if (phase == 0) {
            // Scale the whole door
            c.save();
            // Scale runs from 0.9 to 1 along the overshoot curve, e.g. scaleProgress 1.12 gives
            // 0.1 × 1.12 + 0.9 = 1.012.
            c.scale((1f - minScale) * scaleProgress + minScale, (1f - minScale) * scaleProgress + minScale, cx, cy);
            accentShape.drawRing(c);
            c.restore();
        } else if (phase > 0 && phase <= 5) {
            // Draw the ring
            accentShape.drawRing(c);

            // Each transform is applied only when non-zero and restored in reverse order of
            // saving, so every save is matched by one restore.
            boolean rotate = rotation != 0;
            if (rotate) {
                c.save();
                c.rotate(rotation, cx, cy);
            }

            boolean scale = shrinkProgress != 0;
            if (scale) {
                c.save();
                // Shrinks to 20% at full progress: 1 - 0.8 × 1 = 0.2.
                c.scale(1 - shrinkProgress * 0.80f, 1 - shrinkProgress * 0.80f, cx, cy);
            }

            if (ringAlpha > 0f) {
                c.drawCircle(cx, cy, radius * outerRadiusRatio, outerRingPaint);
                c.drawCircle(cx, cy, radius * innerRadiusRatio, innerRingPaint);
            }

            if (lineProgress > 0f) {
                // The left end reaches full length at half progress while the right end grows
                // linearly; with radius 200 that is 40 pixels left and 72 right.
                c.drawLine(cx - lineLeft * Math.min(lineProgress / 0.5f, 1f), cy, cx + lineRight * lineProgress, cy, linePaint);
            }

            if (dotProgress > 0f) {
                // The dot grows to a tenth of radius, e.g. 20 pixels when radius is 200.
                float radius = this.radius * 0.1f;
                c.drawCircle(cx, cy, radius * dotProgress, dotPaint);
            }

            if (scale) c.restore();

            if (rotate) c.restore();
        } else {
            // unfold
            accentShape.drawRing(c);

            // Covers phase 6 and the frame where phase has just become 7, when fadeProgress is 1
            // and the door reaches iconScale.
            boolean fade = fadeProgress != 0;
            if (fade) {
                doorLayer.setScale(fadeProgress * iconScale);
                doorLayer.draw(c);
            }
        }
    }

    /**
     * Advances the closing sequence by one frame, mirroring stepOpen over six phases; it always
     * reports a change. It must not run once phase reaches 6, since the duration lookup would pass
     * the array's end; switching to state 2 stops drawState calling it.
     */
    private boolean stepClose() {
        boolean stateChange;

        frameCount++;
        float phaseProgress = frameCount * 1.0f / reversePhaseDurations[phase];

        if (phase == 0) {
            scaleProgress = interpolator.getInterpolation(phaseProgress);
        }

        if (phase == 1) { // We start off with doorScale at 1
            // The door shrinks from full size to nothing while dot and line grow, e.g. progress
            // 0.25 gives doorScale 0.75.
            doorScale = 1f - phaseProgress;
            dotProgress = phaseProgress;
            lineProgress = phaseProgress;
        } else if (phase == 2) {
            ringAlpha = phaseProgress;
            innerRingPaint.setAlpha((int) (ringAlpha * 255));
            outerRingPaint.setAlpha((int) (ringAlpha * 255));
        } else if (phase == 3) {
            // Turns backwards from 360 to 0 degrees.
            rotation = (1f - phaseProgress) * 360;
            if (rotation == 720) {
                rotation = 0;
            }
        } else if (phase == 4) {
            shrinkProgress = phaseProgress;
        } else if (phase == 5) {
            fadeProgress = new DecelerateInterpolator(3).getInterpolation(phaseProgress);
        }

        if (frameCount >= reversePhaseDurations[phase]) {
            phase++;
            frameCount = -1;
            stateChange = true;

            // After the sixth phase: notify the listener, reset the accent ring, restore both
            // icons to iconScale and move to the locked state.
            if (phase >= 6) {
                if (this.lockCallback != null) {
                    this.lockCallback.onLocked();
                }
                accentShape.reset();
                doorLayer.setScale(iconScale);
                maskedLayer.setScale(iconScale);

                state = 2;
            }
        } else {
            stateChange = true;
        }

        return stateChange;
    }

    /**
     * Steps then paints the closing sequence: the ring and door pop in phase 0, the door shrinks
     * away in phase 1, the dot, line and circles build through phase 4, and the masked icon with
     * its glow ring grows in at the end.
     */
    private void drawClosePhase(Canvas c) {
        if (!this.stepClose()) {
            return;
        }

        float cx = center.x, cy = center.y;
        if (phase == 0) {
            // Scale the whole door
            float scale = (1f - minScale) * scaleProgress + minScale;
            c.save();
            c.scale(scale, scale, cx, cy);
            accentShape.drawRing(c);
            doorLayer.draw(c);
            c.restore();
        }
        if (phase == 1) {
            accentShape.drawRing(c);
            c.save();
            c.scale(doorScale, doorScale, cx, cy);
            doorLayer.draw(c);
            c.restore();
        }
        if (phase > 0 && phase <= 4) {
            // Draw the ring
            boolean rotate = rotation != 0;
            if (rotate) {
                c.save();
                c.rotate(rotation, cx, cy);
            }

            boolean scale = shrinkProgress != 0;
            if (scale) {
                c.save();
                c.scale(1 - shrinkProgress * 0.80f, 1 - shrinkProgress * 0.80f, cx, cy);
            }

            // Phase 1 already drew the ring outside the transforms, so only phases 2 to 4 draw it
            // here, rotated and shrunk with the rest.
            if (phase != 1 && phase != 0) {
                accentShape.drawRing(c);
            }

            if (ringAlpha > 0f) {
                c.drawCircle(cx, cy, radius * outerRadiusRatio, outerRingPaint);
                c.drawCircle(cx, cy, radius * innerRadiusRatio, innerRingPaint);
            }

            if (lineProgress > 0f) {
                c.drawLine(cx - lineLeft * Math.min(lineProgress / 0.5f, 1f), cy, cx + lineRight * lineProgress, cy, linePaint);
            }

            if (dotProgress > 0f) {
                float radius = this.radius * 0.1f;
                c.drawCircle(cx, cy, radius * dotProgress, dotPaint);
            }

            if (scale) c.restore();

            if (rotate) c.restore();
        } else {
            // unfold
            if (fadeProgress != 0) {
                // This branch also runs in phase 0 and after phase 5; it draws only when
                // fadeProgress is non-zero, which includes a value left by an earlier sequence. In
                // phase 5 the glow and icon grow from 0 to full size.
                c.save();
                c.scale(fadeProgress, fadeProgress, center.x, center.y);
                glowShape.drawRing(c);
                maskedLayer.draw(c);
                c.restore();
            }
        }
    }

    /**
     * Posts drawLoop to the UI thread again, queuing one more frame.
     */
    public void stopDrawLoop() {
        App.getInstance().postToUi(drawLoop);
    }

    /**
     * One frame: lock the surface, clear it, draw background and state, post the result, and queue
     * another frame while needsRedraw is true.
     */
    final Runnable drawLoop = new Runnable() {
        @Override
        public void run() {
            Canvas c = holder.lockCanvas(null);
            // No canvas available: wait briefly and end without reposting, so the loop stays idle
            // until surfaceCreated or a touch posts it again.
            if (c == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
                return;
            }
            // CLEAR wipes the previous frame to transparent, so scaled-down or moving shapes leave
            // no trails.
            c.drawColor(0, PorterDuff.Mode.CLEAR);

            drawBackground(c);
            drawState(c);
            holder.unlockCanvasAndPost(c);

            if (needsRedraw()) {
                stopDrawLoop();
            }
        }
    };

    boolean surfaceReady = false;

    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Starts the frame loop once a surface exists to draw on.
        App.getInstance().postToUi(drawLoop);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    private void checkOpenDone() {
        if (state != 1) {
            return;
        }
    }

    /**
     * States 0, 1 and 2 show the icon with press feedback; 3 and 4 run the opening and closing
     * sequences.
     */
    final void drawState(Canvas c) {
        switch (state) {
            case 0: // closed
                // A settled release: draw at the pressed size and click after this frame. released
                // stays true until the posted runnable runs, so several may queue; clickHandled
                // lets only the first reach the click listeners.
                if (released && settled) {
                    c.save();
                    c.scale(minScale, minScale, center.x, center.y);
                    glowShape.drawRing(c);
                    maskedLayer.draw(c);
                    c.restore();

                    post(new Runnable() {
                        public void run() {
                            performClick();
                            released = false;
                            stopDrawLoop();
                        }
                    });
                } else if (!pressed && settled) {
                    // Draw the un-pressed state (glow + door)
                    c.save();
                    // With maxScale 1 the glow sits at 0.9 + 0.1 × 0.6 = 0.96, just inside the
                    // icon drawn at full size.
                    float scale = minScale + (maxScale - minScale) * 0.6f;
                    c.scale(scale, scale, center.x, center.y);
                    glowShape.drawRing(c);
                    c.restore();
                    c.save();
                    c.scale(maxScale, maxScale, center.x, center.y);
                    maskedLayer.draw(c);
                    c.restore();
                } else {
                    // Draw the pressed state (glow)
                    c.save();
                    // Follow the touch-down animator; once it reaches minScale the press counts as
                    // settled. A release before then also lands in this branch, since neither
                    // earlier branch matches until settled is true.
                    if (touchScale > minScale) {
                        // Spring up to max scale
                        c.scale(touchScale, touchScale, center.x, center.y);
                    } else {
                        c.scale(minScale, minScale, center.x, center.y);
                        settled = true;
                    }
                    glowShape.drawRing(c);
                    maskedLayer.draw(c);
                    c.restore();
                }
                break;

            case 1: // open
                if (released && settled) {
                    c.save();
                    c.scale(minScale, minScale, center.x, center.y);
                    accentShape.drawRing(c);
                    doorLayer.draw(c);
                    c.restore();

                    post(new Runnable() {
                        public void run() {
                            performClick();
                            released = false;
                            stopDrawLoop();
                        }
                    });
                } else if (!pressed && settled) {
                    // draw the un-pressed state
                    accentShape.drawRing(c);
                    doorLayer.draw(c);
                } else {
                    c.save();
                    // Same press handling as the closed state, using the accent ring and door icon
                    // instead.
                    if (touchScale > minScale) {
                        // spring up to normal
                        c.scale(touchScale, touchScale, center.x, center.y);
                    } else {
                        c.scale(minScale, minScale, center.x, center.y);
                        settled = true;
                    }
                    accentShape.drawRing(c);
                    doorLayer.draw(c);
                    c.restore();
                }
                break;

            case 2: // locked
                if (released && settled) {
                    c.save();
                    c.scale(minScale, minScale, center.x, center.y);
                    glowShape.drawRing(c);
                    maskedLayer.draw(c);
                    c.restore();

                    post(new Runnable() {
                        public void run() {
                            performClick();
                            released = false;
                            stopDrawLoop();
                        }
                    });
                } else if (!pressed && settled) {
                    // Draw the un-pressed state (glow + door)
                    glowShape.drawRing(c);
                    maskedLayer.draw(c);
                } else {
                    // Draw the pressed state (glow)
                    c.save();
                    if (touchScale > minScale) {
                        // Spring up to max scale
                        c.scale(touchScale, touchScale, center.x, center.y);
                    } else {
                        c.scale(minScale, minScale, center.x, center.y);
                        settled = true;
                    }
                    glowShape.drawRing(c);
                    maskedLayer.draw(c);
                    c.restore();
                }
                break;

            case 3: // opening
                // Runs each frame until stepOpen switches the state to 1.
                drawOpenPhase(c);
                break;

            case 4: // closing
                // Runs each frame until stepClose switches the state to 2.
                drawClosePhase(c);
                break;

            default:
                break;
        }
    }

    /**
     * Paints the background layer beneath every state.
     */
    final void drawBackground(Canvas c) {
        checkOpenDone();

        this.backgroundLayer.draw(c);
    }

    /**
     * In states 0, 3 and 4 this is always true, so frames keep coming; open and locked stop once
     * no touch is pending.
     */
    boolean needsRedraw() {
        // keep drawing until settled in the open or locked state
        return (this.state != 2 && this.state != 1) || pressed || released || !settled;
    }

    /**
     * Derives ring and line geometry from radius, so radius and linePaint must be set first. With
     * 0.30 and 0.16: inner stroke 0.08 and inner radius 0.30 - 0.08 - 0.04 = 0.18, so the inner
     * ring's outer edge and the outer ring's inner edge both sit at 0.22.
     */
    void layoutRings(float outerRadiusRatio, float outerStrokeRatio) {
        this.outerRadiusRatio = outerRadiusRatio;
        this.outerStrokeRatio = outerStrokeRatio;
        this.innerStrokeRatio = outerStrokeRatio / 2f;

        this.innerRadiusRatio = this.outerRadiusRatio - this.outerStrokeRatio / 2f - this.innerStrokeRatio / 2f;

        final float circleStroke = radius * 0.04f;
        linePaint.setStrokeWidth(circleStroke);

        // With radius 200 and stroke 8: lineRight = 200 × 0.38 - 4 = 72 and lineLeft = 200 × 0.22
        // - 4 = 40, ending each line half a stroke inside a ring edge.
        this.lineRight = radius * (outerRadiusRatio + outerStrokeRatio * 0.5f) - circleStroke * 0.5f;
        this.lineLeft = radius * (innerRadiusRatio + innerStrokeRatio / 2f) - circleStroke * 0.5f;

        this.lineStartRatio = (innerRadiusRatio - innerStrokeRatio / 2f) * 0.8f;
    }

    /**
     * Sets all size-dependent state: creates resources on the first call, centers on the view,
     * takes radius as 40% of the width (500 gives 200), lays out the rings and strokes, then sizes
     * the layers and ring shapes. Height affects only the center and bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds = new Rect(0, 0, w, h);
        initResources();
        center.set(bounds.exactCenterX(), bounds.exactCenterY());
        radius = bounds.width() * 0.4f;
        layoutRings(0.30f, 0.16f);
        outerRingPaint.setStrokeWidth(outerStrokeRatio * radius);
        // Sweep shaders vary each ring's opacity around its circumference.
        outerRingPaint.setShader(new SweepGradient(center.x, center.y, 0xffffff, 0xffffffff));
        innerRingPaint.setStrokeWidth(innerStrokeRatio * radius);
        innerRingPaint.setShader(
                new SweepGradient(center.x, center.y,
                        new int[] { 0x80ffffff, 0xffffffff, 0xffffff, 0x80ffffff },
                        new float[] { 0f, 0.5f, 0.5f, 1f }));

        backgroundLayer.setBounds(bounds);
        backgroundLayer.setScale(0.44f);

        // Icons draw at 21% of the bounds; maxScale sets the full unpressed size in the closed
        // state.
        iconScale = 0.21f;
        maxScale = 1;

        doorLayer.setBounds(bounds);
        doorLayer.setScale(iconScale);

        maskedLayer.setBounds(bounds);
        maskedLayer.setScale(iconScale);

        loadingRing.setArea(bounds);
        innerScale = 0.335f;
        accentShape.setArea(bounds);
        accentShape.setScale(innerScale);
        glowShape.setArea(bounds);
        glowShape.setScale(innerScale);
    }

    @Override
    public boolean performClick() {
        // 防止重复点击
        if (clickHandled) {
            // Repeat calls until the next touch-down return false without notifying listeners;
            // onTouchEvent clears the flag on each press.
            return false;
        }
        clickHandled = true;
        return super.performClick();
    }

    /**
     * Down starts a frame chain, rearms the click flag and animates touchScale from 1 to minScale
     * over 100 ms; up turns a press into a release that drawState handles once settled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            App.getInstance().postToUi(drawLoop);
            clickHandled = false; // 重置点击标志

            this.pressed = true;
            this.settled = false;
            this.touchScale = 1;
            // Ends exactly at minScale, which drawState treats as settled.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, minScale);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    LockAnimationView.this.touchScale = (Float) animation.getAnimatedValue();
                }
            });
            animator.setDuration(100);
            animator.start();
            stopDrawLoop();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a press that began with a touch-down here becomes a release.
            if (this.pressed) {
                this.pressed = false;
                this.released = true;
            }
        }
        // 返回true表示消费了事件
        return true;
    }
}
