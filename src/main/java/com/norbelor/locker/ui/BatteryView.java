/*
 * Draws a battery icon whose fill grows left to right with a percentage. A translucent white
 * background drawable is drawn first, then a solid white fill drawable clipped to percent of its
 * intrinsic width. Both drawables keep their intrinsic size at the top-left corner, and the view
 * asks for the background's intrinsic size. setPercent stores the value and redraws.
 */
package com.norbelor.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norbelor.locker.DrawableIds;

public class BatteryView extends ImageView {
    private Drawable backgroundDrawable = getResources().getDrawable(DrawableIds.locker_charge_battery_bg);
    private Drawable fillDrawable = getResources().getDrawable(DrawableIds.locker_charge_battery_fg);
    private int percent;
    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_IN recolours each opaque pixel of a drawable to the given colour while keeping its
        // shape; an alpha of 0x3D is about 24%.
        backgroundDrawable.setColorFilter(0x3DFFFFFF, PorterDuff.Mode.SRC_IN);
        fillDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        backgroundDrawable.setBounds(0, 0, backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight());
        fillDrawable.setBounds(0, 0, fillDrawable.getIntrinsicWidth(), fillDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMs, int heightMs) {
        super.onMeasure(widthMs, heightMs);
        setMeasuredDimension(resolveSize(backgroundDrawable.getIntrinsicWidth(), widthMs),
                resolveSize(backgroundDrawable.getIntrinsicHeight(), heightMs));
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundDrawable.draw(canvas);
        canvas.save();
        // The clip width uses integer math: an intrinsic width of 40 at 55 percent gives 40 * 55 /
        // 100 = 22 pixels. save and restore keep the clip limited to the fill.
        canvas.clipRect(0, 0,fillDrawable.getIntrinsicWidth() * percent / 100, fillDrawable.getIntrinsicHeight());
        fillDrawable.draw(canvas);
        canvas.restore();
    }
}
