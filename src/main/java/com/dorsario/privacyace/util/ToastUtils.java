/*
 * Shows short toast messages, keeping the most recent one in a static field so that the next call
 * can cancel it first unless AppUtils.keepsToastAlive says otherwise. On text toasts that still
 * carry a view, the built-in message TextView is swapped for the app's own TextView class, copying
 * gravity, padding, layout params and text colours. The resource-id variants resolve the text and
 * all end in showToastWithGravity. makeCustomToast builds a separate toast from a custom layout
 * with a pill-shaped translucent background. Any error while showing is swallowed, so a call may
 * show nothing.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsario.privacyace.layout.Ids;
import com.dorsario.privacyace.base.res.ids.LayoutIds;

public class ToastUtils {

    /**
     * Last toast created by showToast or showToastWithGravity; shared by both so either can cancel
     * the other's toast.
     */
    private static Toast toast;

    /**
     * 显示 toast。
     *
     * @param message 信息
     */
    public static void showToast(Context context, String message) {
        // On pre-Honeycomb devices a null application context makes the call return quietly
        // without creating a toast.
        if (AppUtils.isPreHoneycomb() && context.getApplicationContext() == null) {
            return;
        }
        try {
            // Cancelling first keeps the new message from waiting in the system queue behind the
            // old one.
            if (toast != null && !AppUtils.keepsToastAlive()) {
                toast.cancel();
            }
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);

            // makeText has already set the text; this only changes anything when the toast has a
            // view.
            replaceMessageView(context, message);

            toast.show();
        } catch (Throwable t) {

        }
    }

    /**
     * 显示 toast。
     *
     * @param messageResId 消息的资源Id
     */
    public static void showToastResId(Context context, int messageResId) {
        showToastWithDuration(context, messageResId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示 toast。
     *
     * @param messageResId 消息的资源Id
     * @param duration     时长
     */
    public static void showToastWithDuration(Context context, int messageResId, int duration) {
        // A gravity of -1 means the system default position, because only values >= 0 are applied
        // below.
        showToastWithGravity(context, messageResId, duration, -1);
    }

    /**
     * 显示 toast。
     *
     * @param messageResId 消息的资源Id
     * @param duration     时长
     * @param gravity      显示位置
     */
    public static void showToastWithGravity(Context context, int messageResId, int duration, int gravity) {
        if (AppUtils.isPreHoneycomb() && context.getApplicationContext() == null) {
            return;
        }
        try {
            if (toast != null && !AppUtils.keepsToastAlive()) {
                toast.cancel();
            }
            // Any duration other than LENGTH_LONG, for example 5000, is mapped to LENGTH_SHORT.
            toast = Toast.makeText(context.getApplicationContext(), messageResId,
                    duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG
                            : Toast.LENGTH_SHORT);

            replaceMessageText(context, messageResId);

            if (gravity >= 0) {
                toast.setGravity(gravity, 0, 0);
            }

            toast.show();

        } catch (Throwable ignored) {
        }

    }

    /**
     * Requires the static toast to be already created for this message.
     */
    private static void replaceMessageView(Context context, CharSequence message) {
        // replace the toast's message view with the app's own text view
        // Text toasts have no view on Android 11+ (and under Robolectric): the text set by makeText stays.
        TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);

        if (tv != null) {
            // get the LayoutParams
            android.view.ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            // Layout params and colours are read before removal so the replacement view can reuse
            // them.
            ColorStateList colorStateList = tv.getTextColors();
            ((ViewGroup) toast.getView()).removeView(tv);
            // Only gravity, padding, layout params and colours are copied over; text size and
            // typeface come from the new view itself.
            TextView text = new com.dorsario.privacyace.view.TextView(context);
            text.setGravity(tv.getGravity());
            text.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
            ((ViewGroup) toast.getView()).addView(text, layoutParams);

            text.setTextColor(colorStateList);
            // set the message
            text.setText(message);
        }

    }

    private static void replaceMessageText(Context context, int messageResId) {

        // getText keeps any styled spans from the resource, unlike getString.
        CharSequence message = context.getResources().getText(messageResId);
        replaceMessageView(context, message);
    }

    /**
     * 创建新的定制的 toast。
     */
    public static Toast makeCustomToast(Context context, String message, int duration) {
        // This toast is local and not stored in the static field, so the caller must show it and
        // the other methods never cancel it.
        Toast toast = new Toast(context);

        // inflate the custom layout for the toast!
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(LayoutIds.toast_layout, null);

        // custom the toast's appearance
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int h = view.getHeight();
                // A radius of half the height on every corner gives semicircular ends; with
                // integer division, h = 81 gives a radius of 40px.
                float[] outerR = new float[]{h / 2 + 0, h / 2 + 0, // Top
                        // left radius in
                        // px
                        h / 2 + 0, h / 2 + 0, // Top right radius in px
                        h / 2 + 0, h / 2 + 0, // Bottom right radius in px
                        h / 2 + 0, h / 2 + 0 // Bottom left radius in px
                };

                RoundRectShape rr = new RoundRectShape(outerR, null, null);

                ShapeDrawable drawable = new ShapeDrawable(rr);

                drawable.getPaint().setStyle(Paint.Style.FILL);
                drawable.getPaint().setStrokeWidth(30.0f);
                // Black with alpha 0x99 (153 of 255), about 60% opaque.
                drawable.getPaint().setColor(0x99000000);
                drawable.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                drawable.getPaint().setFilterBitmap(true);

                view.setBackgroundDrawable(drawable);

            }
        });

        ImageView image = (ImageView) view.findViewById(Ids.image0);
        TextView text = (TextView) view.findViewById(Ids.text0);

        // Only the text part of the layout is used; the image is hidden.
        image.setVisibility(View.GONE);
        text.setText(message);

        toast.setView(view);
        // Placed centred near the bottom, 100px above the edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.setDuration(duration);

        return toast;
    }

}
