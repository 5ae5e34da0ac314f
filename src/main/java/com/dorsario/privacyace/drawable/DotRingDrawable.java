/*
 * Wraps DotRing as a Drawable: each bounds change recenters the ring and sizes it from the width,
 * and draw hands the canvas to it.
 */
package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DotRingDrawable extends Drawable {
	DotRing ring = new DotRing();

	@Override
	public void draw(Canvas canvas) {
		ring.draw(canvas);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		ring.setCenter(bounds.exactCenterX(), bounds.exactCenterY());
		// A 200-pixel-wide bounds gives a ring radius of 56.
		ring.setRadius(bounds.width() * 0.28f);
	}
}
