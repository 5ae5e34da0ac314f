package com.dorsario.privacyace.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A small clickable tip label on a rounded dark background, added to a container on demand.
 */
public class TipView extends android.widget.TextView {

    public TipView(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(padding * 2);
        setBackgroundDrawable(background);
    }

    public void setTip(String tip, OnClickListener listener) {
        setText(tip);
        setOnClickListener(listener);
    }

    /**
     * Adds the tip to the container with the given layout, moving it there from any other parent.
     */
    public void show(ViewGroup container, ViewGroup.LayoutParams params) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, params);
    }
}
