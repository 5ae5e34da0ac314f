/*
 * Animates a 180dp square lock icon between a locked and an unlocked look, and turns a
 * press-and-release into a single click. onSizeChanged builds every drawable and paint once
 * through initPaints and sizes them from the view width. draw paints the backdrop face and then
 * the layer chosen by state, and keeps invalidating itself while needsRedraw allows, so each
 * animation step advances by one drawn frame rather than by clock time. resetAnimation starts the
 * opening sequence (state 3), which ends in state 1 and calls the listener's onAnimationStart; the
 * closing sequence (state 4) ends in state 2 and calls onAnimationEnd. Touch events set flags and
 * start a short press-scale animator that drawState reads on later frames.
 */
package com.dorsario.privacyace.drawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dorsario.privacyace.base.util.DensityUtils;

public class OnekeyLockDrawable extends View {
	private Context context;
	private AlphaWrapperDrawable lockFace;
	private AlphaWrapperDrawable lockOpen;
	private AlphaWrapperDrawable lockClosed;
	private LockRingDrawable innerRing;
	private LockRingDrawable outerRing;
	KeyholeDrawable keyhole;
	private Paint   ringPaint;
	private Paint   fillPaint;
	private Paint   fillPaintWhite;
	private Paint   linePaint;
	private Paint   circlePaint;
	Rect    bounds;
	/**
	 * Index of the current step in the opening (0 to 6) or closing (0 to 5) sequence; the sequence
	 * ends when it reaches the length of the matching durations array.
	 */
	private int     phase;
	private float   radius;
	private String  tag = "LockDrawableDoor";
	private PointF  center = new PointF();
	/**
	 * Progress of the sequence steps, each 0 to 1 except rotation, which is in degrees; the draw
	 * methods skip an element while its value is 0, so resetAnimation zeroes them before a new
	 * run.
	 */
	private float   ringPhase = 0;
	private float   linePhase = 0;
	private float   alphaPhase = 0;
	private float   rotation = 0;
	private float   zoomPhase = 0;
	private float   shrinkPhase = 0;
	private float   openPhase = 0;
	private final float overshoot = 0.75f;
	long startTime;
	/**
	 * Frames per opening step, indexed by phase; progress = frame / value climbs to exactly 1
	 * before phase moves on, for 115 frames in all.
	 */
	private int[] openDurations = {23, 9, 9, 14, 14, 14, 32};
	/**
	 * Six closing steps instead of seven, because closing step 1 grows the dot and the line
	 * together.
	 */
	private int[] closeDurations = {23, 14, 14, 14, 14, 32};

	/**
	 * Frames drawn in the current step; set to -1 when a step ends so the next advance starts the
	 * new step at 0.
	 */
	private int frame = -1;
	boolean initialized = false;
	long unusedTimeA = 0;
	long unusedTimeB = 0;
	// overshooting ease-out curve
	Interpolator interpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			// Equals 5(t-1)^3 + 4(t-1)^2 + 1: 0 at t=0, 1.375 at t=0.5 and 1 at t=1, so the step-0
			// scale 0.9 + 0.1*z peaks near 1.0375 before settling at 1.
			return (4f + 1) * (input - 1) * (input - 1) * (input - 1) + 4f * (input - 1) * (input - 1) + 1;
		}
	};
	private float   startScale = 0.9f;
	float   scaleFactor = 1;
	/**
	 * 0, 1 and 2 are resting looks drawn by drawState; 3 plays the opening sequence and 4 the
	 * closing one.
	 */
	private int     state = 0;
	private boolean touchDown = false;
	boolean released = false;
	/**
	 * False from ACTION_DOWN until the press shrink reaches startScale; a click fires only when
	 * released and idle are both true, so a quick tap still waits for the shrink to finish.
	 */
	private boolean idle = true;
	/**
	 * Animated from 1 down to startScale over 100 ms after each ACTION_DOWN.
	 */
	float   pressScale = 1;
	private int     unusedCounter = 0;
	float   lockScale = 0;
	float pressedScale = 0;
	float scaleStep = 0.005f;
	float innerRadius;
	float outerRadius;
	float ringWidth;
	float halfWidth;
	float lineOffset;
	float lineStartX;
	float lineEndOffset;
	float finalScale = 0.38f;
	Handler handler = new Handler();
	/**
	 * Set by the first performClick after a touch-down; several click runnables can be posted
	 * before released is cleared, and this flag lets only the first through.
	 */
	boolean clicked = false;

	public OnekeyLockDrawable(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Builds the closed-lock image by recoloring the hj artwork: a same-size bitmap filled with
	 * one opaque color is drawn, then the artwork is drawn over it with DST_IN, which keeps the
	 * fill only where the artwork has alpha, giving the artwork's silhouette in one solid color.
	 */
	Drawable createDoorDrawable() {
		Bitmap b1 = ((BitmapDrawable) context.getResources().getDrawable(com.justlock.applock.security.privacy.fingerprint.free.R.drawable.hj)).getBitmap();
		Bitmap bmpMask = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap result = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(bmpMask);
		mCanvas.drawColor(0xff151517);
		mCanvas = new Canvas(result);
		Paint DSTPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCanvas.drawBitmap(bmpMask, 0, 0, DSTPaint);
		DSTPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(b1, 0, 0, DSTPaint);
		return new BitmapDrawable(context.getResources(), result);
	}

	/**
	 * Runs its body once; onSizeChanged calls it before setting stroke widths and bounds, so the
	 * paints and drawables exist by then and a later resize reuses them.
	 */
	public void initPaints() {
		if (!initialized) {
			initialized = true;
			lockFace = new AlphaWrapperDrawable(context, context.getResources().getDrawable(com.justlock.applock.security.privacy.fingerprint.free.R.drawable.hr));
			lockOpen = new AlphaWrapperDrawable(context, context.getResources().getDrawable(com.justlock.applock.security.privacy.fingerprint.free.R.drawable.hj));
			lockClosed = new AlphaWrapperDrawable(context, createDoorDrawable());
			fillPaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaintWhite.setColor(0xffffffff);
			fillPaintWhite.setStyle(Paint.Style.FILL);
			linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			linePaint.setColor(0xffffffff);
			linePaint.setStyle(Paint.Style.FILL);
			linePaint.setStrokeCap(Paint.Cap.ROUND);
			circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			circlePaint.setStyle(Paint.Style.STROKE);
			ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			ringPaint.setStyle(Paint.Style.STROKE);
			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(0xc0ffffff);
		    outerRing = new LockRingDrawable(context, 0xffff8a00, 0xffff8a00);
			innerRing = new LockRingDrawable(context, 0x40FFFFFF, 0x40FFFFFF);
			keyhole = new KeyholeDrawable(context, 0x80ffffff);
		}
	}

	public void setLockCallBack(AnimationListener l) {
		lockCallback = l;
	}

	private AnimationListener lockCallback;

	/**
	 * Advances the opening sequence by one frame and stores the step's progress in that step's
	 * field, always returning true. When the last step completes it fires onAnimationStart,
	 * restores lockOpen to its resting scale and switches to state 1, so the following frames draw
	 * the open resting look.
	 */
	private boolean advanceOpenPhase() {
		if (phase < 7) {
			frame++;
			float progress = frame * 1.0f / openDurations[phase];
			if (phase == 0) {
				zoomPhase = interpolator.getInterpolation(progress);
			}
			if (phase == 1) {
				ringPhase = progress;
			} else if (phase == 2) {
				linePhase = progress;
			} else if (phase == 3) {
				alphaPhase = progress;
				ringPaint.setAlpha((int) (alphaPhase * 255));
				circlePaint.setAlpha((int) (alphaPhase * 255));
			} else if (phase == 4) {
				rotation = progress * 360;
				if (rotation == 720) {
					rotation = 0;
				}
			} else if (phase == 5) {
				shrinkPhase = progress;
			} else if (phase == 6) {
				// Decelerating curve for the final step, in which the open lock grows from nothing
				// to lockScale.
				openPhase = new DecelerateInterpolator(3).getInterpolation(progress);
			}
			if (frame >= openDurations[phase]) {
				phase++;
				frame = -1;
				if (phase >= 7) {
					if (lockCallback != null) {
						lockCallback.onAnimationStart();
					}
					outerRing.reset();
					lockOpen.setScale(lockScale);
					state = 1;
				}
			}
		}
		return true;
	}

	/**
	 * Draws one opening frame. Step 0 zooms the outer ring in from 0.9 with the overshoot curve;
	 * steps 1 to 5 add the dot, the line, the fading-in circles, a full turn and a shrink on top
	 * of the ring; step 6 grows the open lock.
	 */
	private void drawOpening(Canvas canvas) {
		boolean advanced = advanceOpenPhase();
		if (advanced) {
			float cx = center.x;
			float cy = center.y;
			if (phase == 0) {
				canvas.save();
				canvas.scale((1 - startScale) * zoomPhase + startScale, (1 - startScale) * zoomPhase + startScale, cx, cy);
				outerRing.drawRing(canvas);
				canvas.restore();
			} else if (phase > 0 && phase <= 5) {
				outerRing.drawRing(canvas);
				// Each conditional save below is paired with a restore in reverse order, so the
				// rotate and scale apply only to this group and the canvas is left as it was.
				boolean saved = rotation != 0;
				if (saved) {
					canvas.save();
					canvas.rotate(rotation, cx, cy);
				}
				boolean savedShrink = shrinkPhase != 0;
				if (savedShrink) {
					canvas.save();
					// At shrinkPhase 1 the group is drawn at 0.2 of its size (1 - 1*0.8).
					canvas.scale(1 - shrinkPhase * 0.8f, 1 - shrinkPhase * 0.8f, cx, cy);
				}
				if (alphaPhase > 0) {
					canvas.drawCircle(cx, cy, radius * outerRadius, circlePaint);
					canvas.drawCircle(cx, cy, radius * innerRadius, ringPaint);
				}
				if (linePhase > 0) {
					// The left end reaches its full length lineStartX by half the step (linePhase
					// 0.5), while the right end grows for the whole step; with the geometry from
					// onSizeChanged those lengths are 0.2 and 0.36 of radius.
					canvas.drawLine(cx - lineStartX * Math.min(linePhase / 0.5f, 1), cy, cx + lineEndOffset * linePhase, cy, linePaint);
				}
				if (ringPhase > 0) {
					canvas.drawCircle(cx, cy, radius * 0.1f * ringPhase, fillPaintWhite);
				}
				if (savedShrink) {
					canvas.restore();
				}
				if (saved) {
					canvas.restore();
				}
			} else {
				outerRing.drawRing(canvas);
				boolean openShown = openPhase != 0;
				if (openShown) {
					lockOpen.setScale(openPhase * lockScale);
					lockOpen.draw(canvas);
				}
			}
		}
	}

	/**
	 * Closing counterpart of advanceOpenPhase, with no bound check on phase; it relies on state
	 * switching to 2 when step 5 completes, since drawState then stops calling it and
	 * closeDurations has only six entries. On completion it fires onAnimationEnd and resets both
	 * lock images to lockScale.
	 */
	private boolean advanceClosePhase() {
		frame++;
		float progress = frame * 1.0f / closeDurations[phase];
		if (phase == 0) {
			zoomPhase = interpolator.getInterpolation(progress);
		}
		if (phase == 1) {
			scaleFactor = 1 - progress;
			ringPhase = progress;
			linePhase = progress;
		} else if (phase == 2) {
			alphaPhase = progress;
			ringPaint.setAlpha((int) (alphaPhase * 255));
			circlePaint.setAlpha((int) (alphaPhase * 255));
		} else if (phase == 3) {
			// Unwinds the turn: rotation runs from 360 back to 0 over the step.
			rotation = (1 - progress) * 360;
			if (rotation == 720) {
				rotation = 0;
			}
		} else if (phase == 4) {
			shrinkPhase = progress;
		} else if (phase == 5) {
			openPhase = new DecelerateInterpolator(3).getInterpolation(progress);
		}
		if (frame >= closeDurations[phase]) {
			phase++;
			frame = -1;
			if (phase >= 6) {
				if (lockCallback != null) {
					lockCallback.onAnimationEnd();
				}
				outerRing.reset();
				lockOpen.setScale(lockScale);
				lockClosed.setScale(lockScale);
				state = 2;
			}
		}
		return true;
	}

	/**
	 * Reverses the opening picture. Step 0 zooms the ring together with the open lock; step 1
	 * shrinks the open lock away while the dot and line grow; steps 2 to 4 fade the circles in,
	 * turn back and shrink; the last branch grows the inner ring and the closed lock by openPhase.
	 */
	private void drawClosing(Canvas canvas) {
		boolean advanced = advanceClosePhase();
		if (advanced) {
			float cx = center.x;
			float cy = center.y;
			if (phase == 0) {
				float f = (1 - startScale) * zoomPhase + startScale;
				canvas.save();
				canvas.scale(f, f, cx, cy);
				outerRing.drawRing(canvas);
				lockOpen.draw(canvas);
				canvas.restore();
			}
			if (phase == 1) {
				outerRing.drawRing(canvas);
				canvas.save();
				canvas.scale(scaleFactor, scaleFactor, cx, cy);
				lockOpen.draw(canvas);
				canvas.restore();
			}
			if (phase > 0 && phase <= 4) {
				boolean saved = rotation != 0;
				if (saved) {
					canvas.save();
					canvas.rotate(rotation, cx, cy);
				}
				boolean savedShrink = shrinkPhase != 0;
				if (savedShrink) {
					canvas.save();
					canvas.scale(1 - shrinkPhase * 0.8f, 1 - shrinkPhase * 0.8f, cx, cy);
				}
				// Steps 0 and 1 already drew the outer ring above, outside this group; from step 2
				// on the ring is drawn inside it, so it turns and shrinks with the group.
				if (phase != 1 && phase != 0) {
					outerRing.drawRing(canvas);
				}
				if (alphaPhase > 0) {
					canvas.drawCircle(cx, cy, radius * outerRadius, circlePaint);
					canvas.drawCircle(cx, cy, radius * innerRadius, ringPaint);
				}
				if (linePhase > 0) {
					canvas.drawLine(cx - lineStartX * Math.min(linePhase / 0.5f, 1), cy, cx + lineEndOffset * linePhase, cy, linePaint);
				}
				if (ringPhase > 0) {
					canvas.drawCircle(cx, cy, radius * 0.1f * ringPhase, fillPaintWhite);
				}
				if (savedShrink) {
					canvas.restore();
				}
				if (saved) {
					canvas.restore();
				}
			} else {
				// Reached for step 5 and also for step 0; it draws only while openPhase is
				// nonzero.
				boolean openShown = openPhase != 0;
				if (openShown) {
					canvas.save();
					canvas.scale(openPhase, openPhase, center.x, center.y);
					innerRing.drawRing(canvas);
					lockClosed.draw(canvas);
					canvas.restore();
				}
			}
		}
	}

	public void refresh() {
		invalidate();
	}

	private void noOp() {
		if (state != 1) {
		}
	}

	/**
	 * Resting states 0 to 2 share one pattern. After a release with the press shrink finished, the
	 * lock is drawn once at startScale and a click is posted; with no touch and idle, the resting
	 * look is drawn; otherwise the drawing follows pressScale until it reaches startScale, which
	 * sets idle. State 1 shows the outer ring with the open lock, and the other two show the inner
	 * ring with the closed lock.
	 */
	private void drawState(Canvas canvas) {
		switch (state) {
			case 2:
				if (released && idle) {
					canvas.save();
					canvas.scale(startScale, startScale, center.x, center.y);
					innerRing.drawRing(canvas);
					lockClosed.draw(canvas);
					canvas.restore();
					// The click runs after this frame, and released stays true until then, so
					// further frames may post more runnables; the clicked flag in performClick
					// keeps it to one click.
					post(new Runnable() {
						@Override
						public void run() {
							performClick();
							released = false;
							refresh();
						}
					});
				} else if (!touchDown && idle) {
					innerRing.drawRing(canvas);
					lockClosed.draw(canvas);
				} else {
					canvas.save();
					// The ValueAnimator ends exactly at startScale, so once it finishes this test
					// fails and idle turns true; from then on a release can trigger the click.
					if (pressScale > startScale) {
						canvas.scale(pressScale, pressScale, center.x, center.y);
					} else {
						canvas.scale(startScale, startScale, center.x, center.y);
						idle = true;
					}
					innerRing.drawRing(canvas);
					lockClosed.draw(canvas);
					canvas.restore();
				}
				break;
			case 1:
				if (released && idle) {
					canvas.save();
					canvas.scale(startScale, startScale, center.x, center.y);
					outerRing.drawRing(canvas);
					lockOpen.draw(canvas);
					canvas.restore();
					post(new Runnable() {
						@Override
						public void run() {
							performClick();
							released = false;
							refresh();
						}
					});
				} else if (!touchDown && idle) {
					outerRing.drawRing(canvas);
					lockOpen.draw(canvas);
				} else {
					canvas.save();
					if (pressScale > startScale) {
						canvas.scale(pressScale, pressScale, center.x, center.y);
					} else {
						canvas.scale(startScale, startScale, center.x, center.y);
						idle = true;
					}
					outerRing.drawRing(canvas);
					lockOpen.draw(canvas);
					canvas.restore();
				}
				break;
			case 0:
				if (released && idle) {
					canvas.save();
					canvas.scale(startScale, startScale, center.x, center.y);
					innerRing.drawRing(canvas);
					lockClosed.draw(canvas);
					canvas.restore();
					post(new Runnable() {
						@Override
						public void run() {
							performClick();
							released = false;
							refresh();
						}
					});
				} else if (!touchDown && idle) {
					canvas.save();
					// With pressedScale 1, as set in onSizeChanged, the ring is drawn at 0.9 +
					// 0.1*0.6 = 0.96 and the lock at full size.
					float scale = startScale + (pressedScale - startScale) * 0.6f;
					canvas.scale(scale, scale, center.x, center.y);
					innerRing.drawRing(canvas);
					canvas.restore();
					canvas.save();
					canvas.scale(pressedScale, pressedScale, center.x, center.y);
					lockClosed.draw(canvas);
					canvas.restore();
				} else {
					canvas.save();
					if (pressScale > startScale) {
						canvas.scale(pressScale, pressScale, center.x, center.y);
					} else {
						canvas.scale(startScale, startScale, center.x, center.y);
						idle = true;
					}
					innerRing.drawRing(canvas);
					lockClosed.draw(canvas);
					canvas.restore();
				}
				break;
			case 3:
				drawOpening(canvas);
				break;
			case 4:
				drawClosing(canvas);
				break;
		}
	}

	private void drawLockFace(Canvas canvas) {
		noOp();
		lockFace.draw(canvas);
	}

	/**
	 * States 1 and 2 stop invalidating once nothing is pressed, released or shrinking; states 0, 3
	 * and 4 redraw on every frame, which is what drives the frame-counted sequences.
	 */
	boolean needsRedraw() {
		return state == 2 || state == 1 ?
				touchDown || released || !idle :
				true;
	}

	/**
	 * Starts the opening sequence unless it is already running, so a second call mid-run does not
	 * restart it.
	 */
	public void resetAnimation() {
		if (state != 3) {
			state = 3;
			frame = 0;
			phase = 0;
			ringPhase = 0;
			linePhase = 0;
			alphaPhase = 0;
			rotation = 0;
			shrinkPhase = 0;
			alphaPhase = 0;
			rotation = 0;
			zoomPhase = 0;
			shrinkPhase = 0;
			openPhase = 0;
			refresh();
		}
	}

	/**
	 * Takes the ring size and width as fractions of radius and needs radius and linePaint set
	 * first. With the (0.3, 0.16) used by onSizeChanged: halfWidth is 0.08, innerRadius is 0.3 -
	 * 0.08 - 0.04 = 0.18 and the line stroke is 0.04 of radius.
	 */
	void updateGeometry(float ringSize, float radiusScale) {
		outerRadius = ringSize;
		ringWidth = radiusScale;
		halfWidth = ringWidth / 2;
		innerRadius = outerRadius - ringWidth / 2 - halfWidth / 2;
		float _width = 0.04f * radius;
		linePaint.setStrokeWidth(_width);
		lineEndOffset = radius * (outerRadius + ringWidth * 0.5f) - _width * 0.5f;
		lineStartX = radius * (innerRadius + halfWidth / 2) - _width * 0.5f;
		lineOffset = (innerRadius - halfWidth / 2) * 0.8f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Always a fixed 180dp square, whatever the parent's measure specs.
		int h = DensityUtils.dpToPx(getContext(), 180f);
		setMeasuredDimension(h, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		bounds = new Rect(0, 0, w, h);
		initPaints();
		center.set(bounds.exactCenterX(), bounds.exactCenterY());
		// Radius is 0.4 of the width; the ring geometry and stroke widths below are all multiples
		// of it.
		radius = bounds.width() * 0.4f;
		updateGeometry(0.3f, 0.16f);
		circlePaint.setStrokeWidth(ringWidth * radius);
		circlePaint.setShader(new SweepGradient(center.x, center.y, 0xffffff, 0xffffffff));
		ringPaint.setStrokeWidth(halfWidth * radius);
		ringPaint.setShader(new SweepGradient(center.x, center.y, new int[]{0x80ffffff, 0xffffffff, 0xffffff, 0x80ffffff}, new float[]{0f, 0.5f, 0.5f, 1f}));
		lockFace.setBounds(bounds);
		lockFace.setScale(0.55f);
		lockOpen.setBounds(bounds);
		// Resting scale of both lock images, restored at the end of each sequence.
		lockScale = 0.21f;
		pressedScale = 1;
		lockOpen.setScale(lockScale);
		lockClosed.setBounds(bounds);
		lockClosed.setScale(lockScale);
		keyhole.setArea(bounds);
		finalScale = 0.335f;
		outerRing.setArea(bounds);
		outerRing.setScale(finalScale);
		innerRing.setArea(bounds);
		innerRing.setScale(finalScale);
	}

	@Override
	public boolean performClick() {
		if(clicked){
			return false;
		}
		clicked = true;
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			invalidate();
			clicked = false;
			touchDown = true;
			idle = false;
			pressScale = 1;
			ValueAnimator anim = ValueAnimator.ofFloat(1, startScale);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					pressScale = (Float) animation.getAnimatedValue();
				}
			});
			anim.setDuration(100);
			anim.start();
			refresh();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (touchDown) {
				touchDown = false;
				released = true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchDown = false;
			refresh();
		}
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		drawLockFace(canvas);
		drawState(canvas);
		if (needsRedraw()) {
			refresh();
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		return super.fitSystemWindows(insets);
	}
}
