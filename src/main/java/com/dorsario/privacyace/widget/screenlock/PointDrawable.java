/*
 * Draws one pattern point in up to three steps. First it clears a disc at the center using the
 * CLEAR transfer mode. Next it draws a filled rounded square turned 45 degrees, if that part is
 * enabled. Last it strokes a ring with the same radius. The clear and the ring depend on hasRing,
 * the square on hasCross, and all three use the color given at construction. onBoundsChange keeps
 * the square centered in the drawable's bounds, so setBounds must be called before draw.
 */
package com.dorsario.privacyace.widget.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.dorsario.privacyace.base.util.DensityUtils;
import com.dorsario.privacyace.util.DensityUtil;

public class PointDrawable extends Drawable {

	private Paint paint;
	/**
	 * Ring radius, passed to DensityUtil.toPixels on every draw.
	 */
	private int size;
	private boolean hasCross;
	private boolean hasRing;
	private ShapeDrawable crossDrawable;

	private Context context;

	public PointDrawable(Context context, int color, int size, boolean hasCross, boolean hasRing) {
		this.context = context;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(color);
		this.size = size;
		this.hasCross = hasCross;
		this.hasRing = hasRing;

		// The square is 12dp wide with 2dp rounded corners. The eight values are the x and y radii
		// of the four corners, and the null inner rectangle makes the shape solid.
		if (this.hasCross) {
			float radius = DensityUtils.dipToPx(this.context, 2.0f);
			float[] roundArray = new float[] { radius, radius, radius, radius, radius, radius,
					radius, radius };
			float length = DensityUtils.dipToPx(this.context, 12.0f);
			crossDrawable = new ShapeDrawable(new RoundRectShape(roundArray, new RectF(0, 0, length,
					length), null));

			crossDrawable.getPaint().setColor(color);
			crossDrawable.getPaint().setStyle(Paint.Style.FILL);
		}

	}

	@Override
	public void draw(Canvas canvas) {

		// CLEAR erases whatever the canvas already holds inside the circle, so the ring ends up
		// with a transparent center.
		if (this.hasRing) {
			// 画中心透明圈
			this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

			// FILL has to be set again because the ring step below leaves the shared paint in
			// STROKE style.
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(),
					DensityUtil.toPixels(context, size), this.paint);
		}

		if (this.hasCross) {
			// The canvas is rotated back by the same angle instead of using save and restore, so
			// later drawing is not turned.
			canvas.rotate(45, getBounds().exactCenterX(), getBounds().exactCenterY());
			this.crossDrawable.draw(canvas);
			canvas.rotate(-45, getBounds().exactCenterX(), getBounds().exactCenterY());
		}

		if (this.hasRing) {

			// 空心圆圈
			this.paint.setStyle(Paint.Style.STROKE);
			// The transfer mode is reset so the ring paints in color instead of clearing pixels.
			// Without this, the stroke would erase.
			this.paint.setStrokeWidth(DensityUtils.dipToPx(context, 1.5f));
			this.paint.setXfermode(null);
			canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(),
					DensityUtil.toPixels(context, size), this.paint);
		}

	}

	/**
	 * Alpha is ignored. The paint keeps the color given at construction.
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	/**
	 * Color filters are ignored as well.
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the drawable leaves areas transparent and also clears
		// pixels.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		// Centers a 12dp square inside the bounds. For example, at 2 px per dp the length is 24,
		// so bounds (0,0,24,24) with center 12 give (0,0,24,24). With the mirror's 12dp point
		// size, the square fills the whole point.
		if (this.crossDrawable != null) {
			float length = DensityUtils.dipToPx(context, 12.0f);

			this.crossDrawable.setBounds((int) (bounds.centerX() - length / 2),
					(int) (bounds.centerY() - length / 2),
					(int) (bounds.centerX() + length / 2),
					(int) (bounds.centerY() + length / 2));

		}
	}

}
