/*
 * Scrolls a TextView's content horizontally in a loop by changing its scroll position on every
 * draw while scrolling is true.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	int scrollOffset = 0;
	boolean scrolling = false;
	Handler handler = new Handler();
	public MarqueeTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (scrolling)
		{
			// The offset moves one pixel per frame and wraps after twice the width. For example,
			// at width 100, offsets 0 to 100 scroll the text out to the left, and offset 150 maps
			// to -50, bringing it back in from the right. At 200 it reaches 0 again.
			scrollOffset++;
			if (scrollOffset > getWidth()*2)
			{
				scrollOffset = 0;
			}
			
			int x = scrollOffset>=0&&scrollOffset<=getWidth()?scrollOffset:(-2*getWidth()+scrollOffset);
			scrollTo(x, 0);
			// Requests the next frame, so the scroll keeps going as long as scrolling stays true.
			invalidate();
		}
	}
	
	
}
