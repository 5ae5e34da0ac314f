package com.dorsario.privacyace.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetix.ad.customized.base.ui.RetryListener;
import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Overlay for a page loaded from the network: a spinner while loading, or a network error text
 * with a retry button. init() builds both; each show method hides the other.
 */
public class OnlineLoadingView extends FrameLayout {

    private LoadingView loadingView;
    private View errorView;
    private RetryListener retryListener;

    public OnlineLoadingView(Context context) {
        super(context);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        loadingView = new LoadingView(getContext());
        loadingView.init();
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout error = new LinearLayout(getContext());
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.online_loading_neterror_title);
        error.addView(title);
        TextView message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.online_loading_neterror_message);
        error.addView(message);
        Button retry = new Button(getContext());
        retry.setText(R.string.global_error_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        error.addView(retry);
        errorView = error;
        errorView.setVisibility(View.GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setButtonClickListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showError() {
        setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * True only while the overlay and its error part are both shown.
     */
    public boolean isErrorShowing() {
        return getVisibility() == View.VISIBLE && errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
