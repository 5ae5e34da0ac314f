/*
 * Frame layout that creates a OnekeyLockDrawable and adds it as a child view when constructed.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorsario.privacyace.drawable.OnekeyLockDrawable;

public class OnekeyLockView extends FrameLayout {
    private OnekeyLockDrawable lockDrawable;

    public OnekeyLockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        lockDrawable = new OnekeyLockDrawable(context);
        addView(lockDrawable);
    }
}
