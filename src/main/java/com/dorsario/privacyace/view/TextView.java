package com.dorsario.privacyace.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own text view, used in code and in layouts in place of the stock one.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
