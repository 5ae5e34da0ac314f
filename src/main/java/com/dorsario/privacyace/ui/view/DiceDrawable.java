/*
 * Animates two dice: first a roll in which they move and spin inside the bounds, then a glide to
 * two resting spots done by DiceMotion. A roll starts in the constructor and on shuffle, moving
 * from idle to refresh; calling setFaces during the roll loads the face bitmaps and moves to
 * settle, where bouncing stops and only the spin decays. Each draw renders both sprites, advances
 * the physics and invalidates itself while anything moves, so the host must keep drawing for the
 * animation to run. When motion stops the state returns to idle, the listener is told, and the
 * glide begins and is stepped from later draws.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.Random;

public class DiceDrawable extends Drawable {
    private static final int LEFT_DIE = 0;
    private static final int RIGHT_DIE = 1;

    /**
     * In dp; multiplied by the screen density in the constructor.
     */
    private static final int STATION_RADIUS = 40;
    /**
     * The right die starts three quarters of the way down, the left one at half height.
     */
    private static final float STATION_TOP_RATIO = .75f;

    // state properties
    private static final int STATE_IDLE = 0; // not moving
    private static final int STATE_REFRESH = 1; // reroll effect
    private static final int STATE_SETTLE = 2; // faces chosen, spin decaying

    // rendering properties
    private int state = STATE_IDLE; // lifecycle state

    // resource caching
    private Context context;
    /**
     * Face bitmaps keyed by face number and shared by both sprites, so each face is fetched from
     * the provider once.
     */
    SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

    // spin effect
    private DiceMotion layout = new DiceMotion(this);
    private Bubble leftDice, rightDice;
    private DiceSprite leftSprite, rightSprite;
    /**
     * True at first and after every bounds change, so the next roll uses fixed starting velocities
     * instead of random ones.
     */
    private boolean needsReset = true;

    // shared background and shadow images
    Bitmap backgroundBitmap, shadowBitmap;

    // reorientation properties
    float verticalRatio;

    // image source
    DiceBitmapProvider bitmapProvider;

    // random influence
    private Random random;

    private AnimationEndListener animationListener;

    public DiceDrawable(Context context, DiceBitmapProvider provider) {
        this.context = context;
        bitmapProvider = provider;
        backgroundBitmap = bitmapProvider.getBackgroundBitmap(context);
        shadowBitmap = bitmapProvider.getShadowBitmap(context);

        // At density 2 the radius is 40 x 2 = 80 px.
        float bubbleRadius = STATION_RADIUS * context.getResources().getDisplayMetrics().density;
        leftDice = new Bubble(6).setRadius(bubbleRadius);
        rightDice = new Bubble(5).setRadius(bubbleRadius);
        leftSprite = new DiceSprite(this);
        leftSprite.spin = leftDice;
        rightSprite = new DiceSprite(this);
        rightSprite.spin = rightDice;

        random = new Random();
        // Starting a roll here means a new drawable animates as soon as it is drawn.
        randomizeRolls();
    }

    public void setVerticalRatio(float ratio) {
        verticalRatio = ratio;
        // Moves the glide targets at once, using the current bounds.
        layout.layout(getBounds());
    }

    public RectF[] getDiceRects() {
        if (!isIdle()) {
            // No rects while a roll is running; callers must handle null.
            return null;
        }

        RectF[] frames = new RectF[2];
        // Each rect is a square centered on its glide target and sized by the face bitmap's width:
        // target (100, 80) and a 60 px bitmap give (70, 50, 130, 110). Both sprites need face
        // bitmaps loaded by setFaces first.
        int halfWidth = (int) (leftSprite.currentBitmap.getWidth() / 2f);
        frames[LEFT_DIE] = new RectF(layout.leftTarget.x - halfWidth, layout.leftTarget.y - halfWidth,
                layout.leftTarget.x + halfWidth, layout.leftTarget.y + halfWidth);
        halfWidth = (int) (rightSprite.currentBitmap.getWidth() / 2f);
        frames[RIGHT_DIE] = new RectF(layout.rightTarget.x - halfWidth, layout.rightTarget.y - halfWidth,
                layout.rightTarget.x + halfWidth, layout.rightTarget.y + halfWidth);
        return frames;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public int getBitmapHeight() {
        // Face 1 stands for all faces; the provider is asked each time rather than the cache.
        return bitmapProvider.getFaceBitmap(context, 1).getHeight();
    }

    private void randomizeRolls() {
        if (needsReset) {
            needsReset = false;
            // -1 raised to a random int is +1 for even values and -1 for odd ones, so the spin
            // starts at +60 or -60 at random.
            leftDice.setRemaining((float) (Math.pow(-1, random.nextInt()) * 60));
            rightDice.setRemaining((float) (Math.pow(-1, random.nextInt()) * 60));
            // Both velocities point left and up, carrying the dice in from past the right edge
            // where onBoundsChange placed them.
            leftDice.setVelocity(-10, -10);
            rightDice.setVelocity(-13, -5);
        } else {
            // randomize roll direction
            float speed = random.nextInt(5) + 10;
            float theta = (float) Math.toRadians(random.nextInt(360));
            leftDice.setRemaining((float) (Math.pow(-1, random.nextInt()) * 60))
                    .setVelocity((float) (speed * Math.cos(theta)), (float) (speed * Math.sin(theta)));
            speed = random.nextInt(5) + 10;
            theta = (float) Math.toRadians(random.nextInt(360));
            rightDice.setRemaining((float) (Math.pow(-1, random.nextInt()) * 60))
                    .setVelocity((float) (speed * Math.cos(theta)), (float) (speed * Math.sin(theta)));
        }
        state = STATE_REFRESH;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // update reorientation effects
        if (this.state == STATE_IDLE && layout.step()) {
            invalidateSelf();
        }

        // render animation frame
        leftSprite.drawFace(canvas);
        rightSprite.drawFace(canvas);

        // update spin physics
        updateAnimation();
    }

    private void updateAnimation() {
        if (state != STATE_IDLE) {
            Rect bounds = getBounds();
            boolean stillMoving = false;
            if (state == STATE_REFRESH) {
                // The bitwise | makes both dice step on every frame; || would skip the right die
                // whenever the left one was still moving.
                stillMoving |= leftDice.step() | rightDice.step();
                if (stillMoving) {
                    invalidateSelf();
                } else {
                    // The roll ends on the first frame in which neither die reports movement.
                    state = STATE_IDLE;
                    finishAnimation();
                }
            } else {
                // In settle only the spin decays; the dice are not moved or bounced.
                if (isMoving()) {
                    invalidateSelf();
                } else {
                    state = STATE_IDLE;
                    finishAnimation();
                }
            }

            // animate
            if (state == STATE_REFRESH) {
                // Bouncing runs only while still rolling, so it is skipped on the frame the roll
                // ends.
                stillMoving |= leftDice.bounceOffBounds(bounds.left,
                        bounds.top, bounds.right, bounds.bottom);
                stillMoving |= rightDice.bounceOffBounds(bounds.left,
                        bounds.top, bounds.right, bounds.bottom);
            }
            // The bitwise | means Bubble.collide is called on every non-idle frame, whatever
            // stillMoving holds.
            if (stillMoving | Bubble.collide(leftDice, rightDice)) {
            }
        }
    }

    private boolean isMoving() {
        // Bitwise | again, so both dice decay each frame.
        return leftDice.stepDecay() | rightDice.stepDecay();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Both dice are placed one radius past the right edge, outside the visible bounds, and
        // needsReset makes the next roll bring them in with fixed velocities.
        leftDice.setPosition(bounds.right + leftDice.radius,
                bounds.height() / 2f);
        rightDice.setPosition(bounds.right + rightDice.radius,
                bounds.height() * STATION_TOP_RATIO);
        needsReset = true;
        layout.layout(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    static void reflect(PointF point, float xNormal, float yNormal) {
        // A zero normal has no direction, so the vector is left unchanged.
        if (Float.compare(xNormal * xNormal + yNormal * yNormal, 0) == 0) {
            return; // not reflectable
        }

        // detect if perpendicular is in the correct direction
        if (-yNormal * point.x + point.y * xNormal < 0) {
            xNormal = -xNormal;
            yNormal = -yNormal;
        }

        // normalize that perpendicular
        float perpLength = (float) Math.hypot(xNormal, yNormal);
        xNormal /= perpLength;
        yNormal /= perpLength;

        // reflect across that normal
        float reflection = Math.abs(point.x * 2 * -yNormal + point.y * 2 * xNormal);
        // Computes 2(v·p)p − v with p the unit perpendicular, which reverses the component along
        // the normal: (3, -4) with normal (0, 1) becomes (3, 4).
        point.set(-yNormal * reflection - point.x, xNormal * reflection - point.y);
    }

    public void shuffle() {
        // Calls while the dice are rolling or settling are ignored; when idle, any glide in
        // progress is stopped before the new roll.
        if (state == STATE_IDLE) {
            layout.stop();
            randomizeRolls();
        } else {
            return;
        }

        invalidateSelf();
    }

    public void randomFaces() {
        // Each die gets 1 to 6 independently.
        setFaces(random.nextInt(6) + 1, random.nextInt(6) + 1);
    }

    public void setAnimationListener(AnimationEndListener listener) {
        this.animationListener = listener;
    }

    public void setFaces(int faceLeft, int faceRight) {
        // Out-of-range faces are clamped: 9 becomes 6 and 0 becomes 1.
        if (faceLeft > 6) {
            faceLeft = 6;
        } else if (faceLeft < 1) {
            faceLeft = 1;
        }
        if (faceRight > 6) {
            faceRight = 6;
        } else if (faceRight < 1) {
            faceRight = 1;
        }
        leftSprite.loadFace(context, faceLeft);
        rightSprite.loadFace(context, faceRight);

        if (state == STATE_REFRESH) {
            // Faces chosen during a roll switch it to settling; in any other state only the
            // bitmaps change.
            state = STATE_SETTLE;
        }
    }

    private void finishAnimation() {
        if (animationListener != null) {
            // The listener runs before the glide starts, while the dice are still where the roll
            // left them.
            animationListener.onAnimationEnd();
        }

        // A 500 ms glide is about 29.4 frames; it is ignored if a glide is already running.
        layout.start(leftDice, rightDice, 500);
        invalidateSelf();
    }
}
