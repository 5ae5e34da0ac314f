package com.dorsario.privacyace.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the content of a BaseAlertDialog: title with icon, message, custom view or list, and up
 * to three buttons. A layout resource set with setLayoutResId replaces the built content.
 */
public class AlertController {

    /**
     * List of the dialog's items. With mRecycleOnMeasure off, rows are not recycled while the
     * list is measured.
     */
    public static class RecycleListView extends ListView {
        boolean mRecycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected boolean recycleOnMeasure() {
            return mRecycleOnMeasure;
        }
    }

    private final Context context;
    final DialogInterface mDialogInterface;
    private final Window window;

    ListView mListView;
    ListAdapter mAdapter;
    int mCheckedItem = -1;

    private CharSequence title;
    private CharSequence message;
    private View customTitle;
    private Drawable iconDrawable;
    private int iconId;
    private View view;
    private boolean viewSpacingSpecified;
    private int viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom;
    private boolean forceInverseBackground;
    private int layoutResId;
    private int backgroundResId;

    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessages = new Message[3];

    private TextView titleView;
    private TextView messageView;
    private ScrollView scrollView;

    public AlertController(Context context, BaseAlertDialog dialog, Window window) {
        this.context = context;
        this.mDialogInterface = dialog;
        this.window = window;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCustomTitle(View customTitle) {
        this.customTitle = customTitle;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconDrawable(Drawable icon) {
        this.iconDrawable = icon;
    }

    public void setView(View view) {
        this.view = view;
        this.viewSpacingSpecified = false;
    }

    public void setViewWithPadding(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.viewSpacingSpecified = true;
        this.viewPaddingLeft = left;
        this.viewPaddingTop = top;
        this.viewPaddingRight = right;
        this.viewPaddingBottom = bottom;
    }

    public void setForceInverseBackground(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }

    /**
     * which is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. A message,
     * when given, is sent on click in place of the listener.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        int index = buttonIndex(which);
        buttonTexts[index] = text;
        buttonListeners[index] = listener;
        buttonMessages[index] = msg;
    }

    private static int buttonIndex(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        if (backgroundResId != 0) {
            window.setBackgroundDrawableResource(backgroundResId);
        }
        if (layoutResId != 0) {
            window.setContentView(layoutResId);
            return;
        }
        int textColor = forceInverseBackground ? 0xff212121 : 0xffffffff;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (forceInverseBackground) {
            root.setBackgroundColor(0xffffffff);
        }
        int padding = dp(16);

        if (customTitle != null) {
            root.addView(customTitle);
        } else if (!TextUtils.isEmpty(title)) {
            LinearLayout titleBar = new LinearLayout(context);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            titleBar.setPadding(padding, padding, padding, padding / 2);
            if (iconDrawable != null || iconId > 0) {
                ImageView icon = new ImageView(context);
                if (iconDrawable != null) {
                    icon.setImageDrawable(iconDrawable);
                } else {
                    icon.setImageResource(iconId);
                }
                titleBar.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(32)));
            }
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(textColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setPadding(padding / 2, 0, 0, 0);
            titleBar.addView(titleView);
            root.addView(titleBar);
        }

        if (message != null) {
            scrollView = new ScrollView(context);
            messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(textColor);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setPadding(padding, padding / 2, padding, padding / 2);
            scrollView.addView(messageView);
            root.addView(scrollView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        if (mListView != null) {
            if (mAdapter != null) {
                mListView.setAdapter(mAdapter);
            }
            if (mCheckedItem > -1) {
                mListView.setItemChecked(mCheckedItem, true);
                mListView.setSelection(mCheckedItem);
            }
            root.addView(mListView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        if (view != null) {
            if (viewSpacingSpecified) {
                view.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
            } else {
                view.setPadding(padding, padding / 2, padding, padding / 2);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(padding / 2, 0, padding / 2, padding / 2);
        // Neutral first, then negative, then positive at the end.
        int[] order = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (final int which : order) {
            final int index = buttonIndex(which);
            if (buttonTexts[index] == null) {
                continue;
            }
            Button button = new Button(context);
            button.setText(buttonTexts[index]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonMessages[index] != null) {
                        Message.obtain(buttonMessages[index]).sendToTarget();
                    } else if (buttonListeners[index] != null) {
                        buttonListeners[index].onClick(mDialogInterface, which);
                    }
                    mDialogInterface.dismiss();
                }
            });
            buttonBar.addView(button);
        }
        if (buttonBar.getChildCount() > 0) {
            root.addView(buttonBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        window.setContentView(root);
    }
}
