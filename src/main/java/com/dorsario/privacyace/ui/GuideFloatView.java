/*
 * Shows a small overlay window, inflated from a given layout, near the top right of the screen
 * above other apps. createFloatView measures the view to at most 200 dp wide and sizes the window
 * to that result. It then adds the view through FloatWindowManager with the application context. A
 * tap on the view with id ip removes it through removeFloatView, the matching teardown.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dorsario.privacyace.base.util.DensityUtils;
import com.dorsario.privacyace.util.AppUtils;
import com.dorsario.privacyace.util.FloatWindowManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class GuideFloatView extends RelativeLayout {

    public GuideFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View createFloatView(final Context context, final int layoutID) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(layoutID, null);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // AppUtils.shouldUseToastWindowType chooses between a toast window and a system alert
        // window; either type floats over other apps.
        if (AppUtils.shouldUseToastWindowType()) {
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.format = PixelFormat.TRANSLUCENT;

        // The overlay never takes focus; touches outside it reach the windows
        // behind and are reported to it as outside touches
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        lp.flags = flags;

        // With top-right gravity, y is the offset down from the top edge: 166 dp, for example 498
        // px at density 3.0.
        lp.y = DensityUtils.dp2px(context, 166.0F);

        // Width is capped at 200 dp (AT_MOST) and height is unconstrained, so the measured size
        // fits the content. At density 2.0 the width limit is 400 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils
                        .dp2px(context, 200.0F),
                View.MeasureSpec.AT_MOST), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The window takes the measured size, so the view must be measured before it is added.
        lp.width = view.getMeasuredWidth();
        lp.height = view.getMeasuredHeight();

        view.setFocusable(false);
        // The view is added with the application context, while the click handler passes the
        // captured context when it removes the view.
        FloatWindowManager.addView(context.getApplicationContext(), view, lp);

        final View okBtn = view.findViewById(R.id.ip);
        // A layout without this id gets no close handler, so the caller must remove the view with
        // removeFloatView.
        if (okBtn != null) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFloatView(context, view);
                }
            });
        }

        return view;
    }

    public static void removeFloatView(Context context, View view) {
        FloatWindowManager.removeView(context, view);
    }
}
