/*
 * Draws a round launch button from a bitmap, with either a text bitmap or two localized text lines
 * over it, plus a faint highlight circle. A touch starts a 600 ms press animation that shrinks
 * everything to 95 percent. Once that animation has ended and the finger is up, a 200 ms shoot
 * animation grows the button back and then opens AppListActivity. Both animators drive the shared
 * mPressScale from 0 to 1 through setPressScale, and mState tells each draw method how to turn
 * that progress into a scale. The state runs NORMAL, PRESS, PRESSED, SHOOT and back to NORMAL, and
 * cancel or outside events reset it to NORMAL.
 */
package com.dorsario.privacyace.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.dorsario.privacyace.AppListActivity;
import com.dorsario.privacyace.util.DensityUtil;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class MainLockSwitcher extends View {
    static final boolean DEBUG = false;

    /**
     * Values of mState. GUIDE scales the whole drawing and draws the highlight at a fixed spot
     * instead of at the touch point.
     */
    static final int NORMAL = 0;

    static final int PRESS = 1;

    static final int SHOOT = 2;

    static final int PRESSED = 3;

    static final int GUIDE = 4;

    static final String TAG = "MainLockSwitcher";

    Bitmap mButtonImage;

    Paint mBitmapPaint;

    Bitmap mEnglishText;

    Bitmap mMetal;

    Paint mShadowPaint;

    TextPaint mTextPaintBig;

    TextPaint mTextPaintSmall;

    /***************** state is change begin ****************/

    float mPointX = 0.0f;

    /**
     * Together with mPointX, this is the last ACTION_DOWN position, used as the centre of the
     * highlight circle.
     */
    float mPointY = 0.0f;

    /**
     * Set by ACTION_UP; it tells a press animation that ends later to start the shoot.
     */
    boolean mShoot = false;

    /** Incremented by each press animation, so only the latest one acts when it ends. */
    int mPressGeneration = 0;

    /**
     * Progress from 0 to 1 of whichever press or shoot animation last set it.
     */
    float mPressScale = 0.0f;

    private static final int DEFAULT_PAINT_FLAGS = Paint.FILTER_BITMAP_FLAG
            | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG;

    /**
     * Opacity and radius multipliers used only in GUIDE; both default to 1.
     */
    float mGuideShadowAlpha = 1.0f;

    float mGuideShadowRadius = 1.0f;

    int mState = 0;

    public MainLockSwitcher(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    void init() {
        mBitmapPaint = new Paint(DEFAULT_PAINT_FLAGS);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setAntiAlias(true);
        // Only the colour matters here, because drawShadowCircle replaces the alpha before each
        // draw.
        mShadowPaint.setColor(0x12FFFFFF);
        mButtonImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.hn);

        mEnglishText =
                BitmapFactory.decodeResource(getResources(), R.drawable.ho);

        mTextPaintBig = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        mTextPaintBig.setColor(0xA1FFFFFF);
        // Sizes are converted from dp, so the text keeps its physical size across screen
        // densities.
        mTextPaintBig.setTextSize(DensityUtil.dpToPx(mContext, 30f));
        mTextPaintSmall = new TextPaint(mTextPaintBig);
        mTextPaintSmall.setColor(0x61FFFFFF);
        mTextPaintSmall.setTextSize(DensityUtil.dpToPx(mContext, 12f));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // In GUIDE the button and text are scaled about the centre with the same formula PRESS
        // uses.
        if (mState == GUIDE) {
            float factor = 0.95f;
            float scaleNormal = 1 - factor;
            float press = factor + scaleNormal * (1 - mPressScale);
            canvas.scale(press, factor + scaleNormal * (1 - mPressScale), getWidth()
                    / 2, getHeight() / 2);
        }
        drawFromCenter(canvas, mButtonImage, getWidth() / 2, getHeight() / 2);
        drawText(canvas);
        canvas.restore();
        // Drawn after restore, so the highlight is outside the GUIDE scale; it scales its own clip
        // circle instead.
        drawShadowCircle(canvas);
    }

    /**
     * The bitmap is stretched to fill the whole view, centred on (cx, cy), then scaled about that
     * point. PRESS goes from 1 to 0.95 as mPressScale rises (0.975 at 0.5), PRESSED holds 0.95,
     * SHOOT returns from 0.95 to 1, and NORMAL draws at full size.
     */
    private void drawFromCenter(Canvas canvas, Bitmap Bitmap, float cx, float cy) {
        canvas.save();
        Rect source = new Rect(0, 0, Bitmap.getWidth(), Bitmap.getHeight());
        Rect des = new Rect();
        float scaleWidth = getWidth();
        float scaleHeight = getHeight();
   
        des.left = (int) (cx - scaleWidth / 2);
        des.top = (int) (cy - scaleHeight / 2);
        des.right = (int) (scaleWidth) + des.left;
        des.bottom = des.top + (int) (scaleHeight);
        float factor = 0.95f;
        float scaleNormal = 1 - factor;

        if (mState == PRESS) {
            canvas.scale(factor + scaleNormal * (1 - mPressScale), factor
                    + scaleNormal * (1 - mPressScale), cx, cy);
        } else if (mState == PRESSED) {
            canvas.scale(factor, factor, cx, cy);
        } else if (mState == SHOOT) {
            canvas.scale(factor + scaleNormal * mPressScale, factor
                    + scaleNormal * mPressScale, cx, cy);
        }

        canvas.drawBitmap(Bitmap, source, des, mBitmapPaint);
        canvas.restore();
    }

    /**
     * Font metrics top is negative and bottom is positive, so half their sum moves the baseline
     * until the glyph box is centred on cy. With top -30 and bottom 8, the baseline sits at cy +
     * 11 and the box spans cy - 19 to cy + 19. x starts half the measured width left of cx.
     */
    private Point calcTextStart(Paint paint, String text, float cx, float cy) {
        Point start = new Point();
        float height =
                (paint.getFontMetrics().top + paint.getFontMetrics().bottom);
        start.y = (int) (cy - height / 2);
        float width = paint.measureText(text);
        start.x = (int) (cx - width / 2);
        return start;
    }

    /**
     * Full line extent, from the highest to the lowest glyph position.
     */
    private float getFontHeight(Paint paint) {
        return paint.getFontMetrics().bottom - paint.getFontMetrics().top;
    }

    /**
     * Compares the lowercased locale string, so zh_CN and zh_TW match while a bare zh or zh_HK
     * does not.
     */
    private boolean isChinese() {
        String locale =
                getResources().getConfiguration().locale.toString()
                        .toLowerCase();
        return locale.endsWith("zh_tw") || locale.endsWith("zh_cn");

    }

    private void drawText(Canvas canvas) {
        if (!isChinese()) {
            canvas.save();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            Bitmap bitmap = mEnglishText;
            Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect des = new Rect(source);
            // The text bitmap keeps its own size and is shrunk only when it is wider than the
            // view. A 600 px bitmap in a 500 px view scales by about 0.83 and is then centred.
            if (bitmap.getWidth() > getWidth()) {
                des.scale(getWidth() / (float) bitmap.getWidth());
            }
            des.offset((getWidth() - des.width()) / 2,
                    (getHeight() - des.height()) / 2);
            float scaleWidth = getWidth();
            float scaleHeight = getHeight();
            float factor = 0.95f;
            float scaleNormal = 1 - factor;
            // Uses the same state-dependent scale as the button bitmap, so text and button shrink
            // together.
            if (mState == PRESS) {
                canvas.scale(factor + scaleNormal * (1 - mPressScale),
                        factor + scaleNormal * (1 - mPressScale), cx, cy);
            } else if (mState == PRESSED) {
                canvas.scale(factor, factor, cx, cy);
            } else if (mState == SHOOT) {
                canvas.scale(factor + scaleNormal * mPressScale, factor
                        + scaleNormal * mPressScale, cx, cy);
            }
            canvas.drawBitmap(bitmap, source, des, mBitmapPaint);
            canvas.restore();
        } else {
            canvas.save();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float factor = 0.95f;
            float scaleNormal = 1 - factor;
            if (mState == PRESS) {
                canvas.scale(factor + scaleNormal * (1 - mPressScale),
                        factor + scaleNormal * (1 - mPressScale), cx, cy);
            } else if (mState == PRESSED) {
                canvas.scale(factor, factor, cx, cy);
            } else if (mState == SHOOT) {
                canvas.scale(factor + scaleNormal * mPressScale, factor
                        + scaleNormal * mPressScale, cx, cy);
            }
            // The two lines are stacked as one block centred vertically. In a 500 px view with a
            // big line height of 40 and a small one of 16, the block is 56 high, the big line is
            // centred at 242 and the small one at 270.
            float textBlockHeight =
                    getFontHeight(mTextPaintBig) + getFontHeight(mTextPaintSmall);
            Point big =
                    calcTextStart(mTextPaintBig,
                            getContext().getString(R.string.a2),
                            getWidth() / 2f,
                            getHeight() * 0.5f - textBlockHeight
                                    * 0.5f
                                    + getFontHeight(mTextPaintBig)
                                    * 0.5f);
            canvas.drawText(getContext().getString(R.string.a2), big.x, big.y, mTextPaintBig);
            Point small =
                    calcTextStart(mTextPaintSmall,
                            getContext().getString(R.string.a3),
                            getWidth() / 2f,
                            getHeight() * 0.5f - textBlockHeight
                                    * 0.5f
                                    + getFontHeight(mTextPaintBig)
                                    + getFontHeight(mTextPaintSmall)
                                    * 0.5f);
            canvas.drawText(getContext().getString(R.string.a3), small.x, small.y,
                    mTextPaintSmall);
            canvas.restore();
        }
    }

    /**
     * Clips to the button circle, whose radius is half the width scaled exactly as the bitmap is
     * for the current state, so the highlight stays within the button edge.
     */
    private void drawShadowCircle(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        float specX = mPointX;
        float specY = mPointY;
        float factor = 0.95f;
        float scaleNormal = 1 - factor;
        float specR = getWidth() / 2;

        if (mState == PRESS || mState == GUIDE) {
            specR = specR * (factor + scaleNormal * (1 - mPressScale));
        } else if (mState == PRESSED) {
            specR = specR * (factor);
        } else if (mState == SHOOT) {
            specR = specR * (factor + scaleNormal * mPressScale);
        }
        path.addCircle(getWidth() / 2f, getHeight() / 2f, specR,
                Path.Direction.CW);
        canvas.clipPath(path);
        // Replaces the colour's own alpha; the 550 radius below is in raw pixels.
        mShadowPaint.setAlpha(38);
        if (mState == PRESS) {
            // The highlight grows from the touch point as the press progresses and stays at full
            // size in PRESSED; SHOOT and NORMAL draw no highlight.
            canvas.drawCircle(specX, specY, (int) (550 * mPressScale), mShadowPaint);
        } else if (mState == PRESSED) {
            canvas.drawCircle(specX, specY, 550, mShadowPaint);
        } else if (mState == GUIDE) {
            // GUIDE ignores the touch point and uses a fixed spot toward the lower right, with
            // alpha and radius taken from the guide multipliers.
            final int r = (int) (550 * mGuideShadowRadius);
            mShadowPaint.setAlpha((int) (255 * mGuideShadowAlpha));
            canvas.drawCircle(getWidth() * 0.80f, getHeight() * 0.79f, r,
                    mShadowPaint);
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMask = event.getAction();
        // A new touch restarts the sequence: it clears any pending shoot and starts a new press
        // generation, so an older press animation that ends later does nothing.
        if (actionMask == MotionEvent.ACTION_DOWN) {
            mPointX = event.getX();
            mPointY = event.getY();
            mShoot = false;
            mState = NORMAL;
            pressAnimation();
        }
        // If the press has already finished, the shoot starts now; otherwise mShoot makes the
        // press animation start it when it ends.
        if (actionMask == MotionEvent.ACTION_UP) {
            if (mState == PRESSED) {
                shootAnimation();
            }
            mShoot = true;
        }

        if (actionMask == MotionEvent.ACTION_CANCEL
                || actionMask == MotionEvent.ACTION_OUTSIDE) {
            mState = NORMAL;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    /**
     * ObjectAnimator finds this setter from the property name "PressScale", so renaming it breaks
     * both animations.
     */
    public void setPressScale(float scale) {
        mPressScale = scale;
        this.invalidate();
    }

    void setGuideShadowAlpha(float scale) {
        mGuideShadowAlpha = scale;
        this.invalidate();
    }

    void setGuideShadowRadius(float scale) {
        mGuideShadowRadius = scale;
        this.invalidate();
    }

    void pressAnimation() {
        pressAnimation(false);
    }

    void pressAnimation(final boolean repeat) {
        // Captured so the end callback can tell whether a newer press started meanwhile. Two quick
        // touches give generations 1 and 2, and when the first animation ends it sees 1 is not 2
        // and returns.
        final int generation = ++mPressGeneration;
        ObjectAnimator valueAnimator =
                ObjectAnimator.ofFloat(this, "PressScale",
                        new float[] {
                                0f, 1f
                        });
        valueAnimator.setDuration(600);
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // PRESS is set only once the animator actually starts.
                mState = PRESS;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

			@Override
			public void onAnimationEnd(Animator animation) {
				if (generation != mPressGeneration) {
					return;
				}
				mState = PRESSED;
				// A normal press waits for the finger to lift. A repeating press chains straight
				// into a shoot with done set, which returns to NORMAL without opening the list.
				if (!repeat) {
					if (mShoot) {
						shootAnimation();
					}
				} else {
					shootAnimation(repeat);
				}
			}
           
        });
        valueAnimator.start();
    }

    void shootAnimation() {
        shootAnimation(false);
    }

    /**
     * When done is true the activity launch is skipped; otherwise the list opens as soon as the
     * grow-back ends.
     */
    void shootAnimation(final boolean done) {
        ObjectAnimator valueAnimator =
                ObjectAnimator.ofFloat(this, "PressScale",
                        new float[] {
                                0f, 1f
                        });
        valueAnimator.setDuration(200);
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mState = SHOOT;
            }

			@Override
			public void onAnimationEnd(Animator animation) {
				mState = NORMAL;
				if (!done) {
					getContext().startActivity(
							new Intent(getContext(), AppListActivity.class));
				}
			}

        });
        valueAnimator.start();
    }

}
