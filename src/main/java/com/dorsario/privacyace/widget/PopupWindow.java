/*
 * Extends the platform popup with an overlapAnchor attribute. Below API 21, when it is set, both
 * dropdown calls and the anchored update move the popup up by the anchor's height. As a result,
 * the popup covers the anchor instead of opening below it.
 */
package com.dorsario.privacyace.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dorsario.privacyace.widget.floatview.FloatViewStyleable;

public class PopupWindow extends android.widget.PopupWindow {

    private final boolean overlapAnchor;

    public PopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, FloatViewStyleable.PopupWindow, defStyleAttr, 0);
        // Read once here and never changed, so the flag is fixed for the popup's lifetime.
        overlapAnchor = a.getBoolean(FloatViewStyleable.PopupWindow_overlapAnchor, false);
        a.recycle();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // For example, a 48 px tall anchor with yoff 0 becomes yoff -48, lining the popup's top up
        // with the anchor's top.
        super.showAsDropDown(anchor, xoff, Build.VERSION.SDK_INT < 21 && overlapAnchor ? yoff - anchor.getHeight() : yoff); // 偏移修正
    }

    @TargetApi(19)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, Build.VERSION.SDK_INT < 21 && overlapAnchor ? yoff - anchor.getHeight() : yoff, gravity); // 偏移修正
    }

    @Override
    public void update(View anchor, int x, int y, int width, int height) {
        // Applies the same shift as showAsDropDown so that an update does not move an overlapping
        // popup back below the anchor.
        super.update(anchor, x, Build.VERSION.SDK_INT < 21 && overlapAnchor ? y - anchor.getHeight() : y, width, height); // 偏移修正
    }
}
