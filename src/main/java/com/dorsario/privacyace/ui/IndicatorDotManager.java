/*
 * Builds and updates the row of dot image views inside a ScreenIndicator, keeping no state of its
 * own beyond the indicator it was given. fillDots appends one dot per dotCount, and each dot draws
 * a StateDrawable and sends clicks to the indicator. selectDot then marks exactly one child as
 * selected, so it expects the first dotCount children to be those dots.
 */
package com.dorsario.privacyace.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.justlock.applock.security.privacy.fingerprint.free.R;

class IndicatorDotManager {
    final ScreenIndicator indicator;

    public IndicatorDotManager(ScreenIndicator indicator) {
        this.indicator = indicator;
    }

    public int getPageCount() {
        // Width per dot is the selected dot's intrinsic width plus padding on both sides, so a 300
        // px width with 20 px dots and 5 px padding gives 300 / 30 = 10.
        return indicator.getAvailableWidth(indicator.getContext()) / (indicator.selectedDotDrawable.getIntrinsicWidth() + indicator.getExtraPadding() * 2);
    }

    public void fillDots() {
        for (int i = 0; i < indicator.dotCount; i++) {
            addDot(-1);
        }
    }

    public void selectDot(int index) {
        for (int i = 0; i < indicator.dotCount; i++) {
            ImageView dot = (ImageView) indicator.getChildAt(i);
            // When reversed, child i stands for page dotCount - i - 1, so with 5 dots and index 0
            // the last child is the one selected.
            ScreenIndicator.updateDot(indicator, dot, i, indicator.isReversed() ? indicator.dotCount - i - 1 == index : i == index);
        }
    }

    private void addDot(int index) {
        int count = indicator.getChildCount();
        if (index < 0) {
            // A negative index appends after the current last child.
            index = count;
        }

        ImageView dot = (ImageView) View.inflate(indicator.getContext(), R.layout.d8, null);
        int padding = indicator.getExtraPadding();
        // Padding is applied only when nonzero, leaving the inflated layout's own padding
        // otherwise.
        if (padding != 0) {
            dot.setPadding(padding, padding, padding, padding);
        }

        indicator.addView(dot, index, new LinearLayout.LayoutParams(
                -2, -2));
        dot.setImageDrawable(new StateDrawable(indicator.selectedDotDrawable, indicator.normalDotDrawable));
        dot.setOnClickListener(indicator);
    }
}
