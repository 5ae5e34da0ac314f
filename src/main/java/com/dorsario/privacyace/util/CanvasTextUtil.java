/*
 * Draws a string centered on a point, taking the horizontal offset from summed glyph widths and
 * the vertical offset from the paint's font metrics.
 */
package com.dorsario.privacyace.util;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CanvasTextUtil {

	public static void drawTextCentered(Canvas canvas, String text,
			float centerX, float centerY, Paint paint) {
		Paint.FontMetrics fm = new Paint.FontMetrics();
		paint.getFontMetrics(fm);
		float height = fm.bottom - fm.top;
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		float widthTotal = 0;
		for (float w : widths) {
			widthTotal += w;
		}
		float x = centerX - widthTotal / 2;
		// The baseline is half the top-to-bottom height below center, less the descent; e.g. top
		// -30 and bottom 10 give height 40 and y = centerY + 10.
		float y = (height) / 2 - fm.bottom + centerY;
		canvas.drawText(text, x, y, paint);
	}
}
