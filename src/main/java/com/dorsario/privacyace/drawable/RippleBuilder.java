/*
 * Collects the settings for a RippleDrawable, either through chained setters or from styled
 * attributes, and hands them all to the drawable's constructor in build(). The attribute
 * constructor reads each value with a fallback. For corner radii and paddings it applies the
 * shared value first, so that per-side attributes override it. When no interpolators were set,
 * build() supplies accelerate-in and decelerate-out defaults before constructing.
 */
package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dorsario.privacyace.util.ThemeUtils;
import com.dorsario.privacyace.widget.floatview.CheckBoxStyleable;

public class RippleBuilder {

    private Drawable background;
    private int backgroundColor;
    private int rippleType;
    private int maxRippleRadius;
    private int maskType;
    /**
     * The 200 ms default survives only with the no-argument constructor. The attribute constructor
     * always replaces it with the attribute value or the platform medium animation time.
     */
    private int backgroundAnimDuration = 200;
    private int rippleColor;
    private int delayClick;
    /**
     * The 400 ms default likewise holds only for the no-argument constructor.
     */
    private int rippleAnimDuration = 400;
    /**
     * Both interpolators stay null until something sets them. build() fills in any that are still
     * null.
     */
    private Interpolator inInterpolator;
    private Interpolator outInterpolator;
    private int topLeftCornerRadius;
    private int topRightCornerRadius;
    private int bottomLeftCornerRadius;
    private int bottomRightCornerRadius;
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;

    /**
     * Every field keeps its Java default (zero or null) except the two durations, so callers must
     * set colors, radius and the other values before build().
     */
    public RippleBuilder() {
    }

    /**
     * Resolves the RippleDrawable attributes from attrs, then the default style attribute, then
     * the default style resource. The TypedArray is recycled at the end and must not be read after
     * that.
     */
    public RippleBuilder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(
                attrs,
                CheckBoxStyleable.RippleDrawable,
                defStyleAttr,
                defStyleRes);

        setBackgroundColor(array.getColor(
                CheckBoxStyleable.RippleDrawable_rd_backgroundColor,
                Color.TRANSPARENT)
        );

        // When the attribute is absent, the duration comes from the platform's
        // config_mediumAnimTime.
        setBackgroundAnimDuration(array.getInteger(
                CheckBoxStyleable.RippleDrawable_rd_backgroundAnimDuration,
                context.getResources().getInteger(android.R.integer.config_mediumAnimTime)));

        setRippleType(array.getInteger(CheckBoxStyleable.RippleDrawable_rd_rippleType, 0));

        setDelayClick(array.getInteger(CheckBoxStyleable.RippleDrawable_rd_delayClick, 0));

        int maxRadiusType = ThemeUtils.getAttrType(array, CheckBoxStyleable.RippleDrawable_rd_maxRippleRadius);

        // integer attribute types are read as a plain value, anything else as a dimension
        if (maxRadiusType >= 16 && maxRadiusType <= 31) {
            // An integer-typed value is used unchanged, with -1 as the fallback if the read fails.
            setMaxRippleRadius(array.getInteger(CheckBoxStyleable.RippleDrawable_rd_maxRippleRadius, -1));
        } else {
            // The dimension path falls back to 48 dp converted to pixels. For example, that is 96
            // px at a density of 2.
            setMaxRippleRadius(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_maxRippleRadius,
                    ThemeUtils.dpToPx(context, 48)));
        }

        // Transparent is passed as the fallback for the theme highlight lookup. Its result becomes
        // the default when rd_rippleColor is absent.
        int fallBackRippleColor = ThemeUtils.getColorControlHighlight(context, Color.TRANSPARENT);
        setRippleColor(array.getColor(CheckBoxStyleable.RippleDrawable_rd_rippleColor, fallBackRippleColor));

        setRippleAnimDuration(array.getInteger(CheckBoxStyleable.RippleDrawable_rd_rippleAnimDuration,
                context.getResources().getInteger(android.R.integer.config_mediumAnimTime)
        ));

        // A resource id of 0 means the attribute is absent. The interpolator then stays unset and
        // build() supplies a default.
        int inInterpolatorId = array.getResourceId(CheckBoxStyleable.RippleDrawable_rd_inInterpolator, 0);
        if (inInterpolatorId != 0) {
            setInInterpolator(AnimationUtils.loadInterpolator(context, inInterpolatorId));
        }
        int outInterpolatorId = array.getResourceId(CheckBoxStyleable.RippleDrawable_rd_outInterpolator, 0);
        if (outInterpolatorId != 0) {
            setOutInterpolator(AnimationUtils.loadInterpolator(context, outInterpolatorId));
        }

        setMaskType(array.getInteger(CheckBoxStyleable.RippleDrawable_rd_maskType, 0));

        // The shared radius is written to all four corners first, and each per-corner read then
        // uses the current field as its default. So cornerRadius 8 dp with only
        // topLeftCornerRadius 0 gives corners 0, 8, 8, 8. Reading the shared value last would
        // overwrite the per-corner ones.
        setCornerRadius(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_cornerRadius, 0));
        setTopLeftCornerRadius(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_topLeftCornerRadius, topLeftCornerRadius));
        setTopRightCornerRadius(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_topRightCornerRadius, topRightCornerRadius));
        setBottomRightCornerRadius(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_bottomRightCornerRadius, bottomRightCornerRadius));
        setBottomLeftCornerRadius(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_bottomLeftCornerRadius, bottomLeftCornerRadius));

        // Padding follows the same shared-first, per-side-override order as the corner radii.
        setPadding(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_padding, 0));
        setLeftPadding(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_leftPadding, leftPadding));
        setRightPadding(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_rightPadding, rightPadding));
        setTopPadding(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_topPadding, topPadding));
        setBottomPadding(array.getDimensionPixelSize(CheckBoxStyleable.RippleDrawable_rd_bottomPadding, bottomPadding));

        array.recycle();
    }

    /**
     * Resolves from a style resource only, with no attribute set and no default style attribute.
     */
    public RippleBuilder(Context context, int defStyleRes) {
        this(context, null, 0, defStyleRes);
    }

    /**
     * Missing interpolators are stored back into the builder, so later build() calls reuse those
     * same instances. The argument order must match RippleDrawable's constructor: corners go
     * top-left, top-right, bottom-right, bottom-left here, unlike the setter order.
     */
    public RippleDrawable build() {
        if (inInterpolator == null) {
            inInterpolator = new AccelerateInterpolator();
        }
        if (outInterpolator == null) {
            outInterpolator = new DecelerateInterpolator();
        }
        return new RippleDrawable(background, backgroundAnimDuration, backgroundColor,
                rippleType, delayClick, maxRippleRadius, rippleAnimDuration, rippleColor,
                inInterpolator, outInterpolator, maskType,
                topLeftCornerRadius, topRightCornerRadius, bottomRightCornerRadius, bottomLeftCornerRadius,
                leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * Each setter stores one value unchecked and returns this for chaining.
     */
    public RippleBuilder setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public RippleBuilder setBackgroundAnimDuration(int backgroundAnimDuration) {
        this.backgroundAnimDuration = backgroundAnimDuration;
        return this;
    }

    public RippleBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public RippleBuilder setRippleType(int rippleType) {
        this.rippleType = rippleType;
        return this;
    }

    public RippleBuilder setDelayClick(int delayClick) {
        this.delayClick = delayClick;
        return this;
    }

    public RippleBuilder setMaxRippleRadius(int maxRippleRadius) {
        this.maxRippleRadius = maxRippleRadius;
        return this;
    }

    public RippleBuilder setRippleAnimDuration(int rippleAnimDuration) {
        this.rippleAnimDuration = rippleAnimDuration;
        return this;
    }

    public RippleBuilder setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        return this;
    }

    public RippleBuilder setInInterpolator(Interpolator inInterpolator) {
        this.inInterpolator = inInterpolator;
        return this;
    }

    public RippleBuilder setOutInterpolator(Interpolator outInterpolator) {
        this.outInterpolator = outInterpolator;
        return this;
    }

    public RippleBuilder setMaskType(int maskType) {
        this.maskType = maskType;
        return this;
    }

    /**
     * Overwrites all four corners, so call it before any per-corner setter. A later call discards
     * per-corner values.
     */
    public RippleBuilder setCornerRadius(int cornerRadius) {
        topLeftCornerRadius = cornerRadius;
        topRightCornerRadius = cornerRadius;
        bottomLeftCornerRadius = cornerRadius;
        bottomRightCornerRadius = cornerRadius;
        return this;
    }

    public RippleBuilder setTopLeftCornerRadius(int topLeftCornerRadius) {
        this.topLeftCornerRadius = topLeftCornerRadius;
        return this;
    }

    public RippleBuilder setTopRightCornerRadius(int topRightCornerRadius) {
        this.topRightCornerRadius = topRightCornerRadius;
        return this;
    }

    public RippleBuilder setBottomLeftCornerRadius(int bottomLeftCornerRadius) {
        this.bottomLeftCornerRadius = bottomLeftCornerRadius;
        return this;
    }

    public RippleBuilder setBottomRightCornerRadius(int bottomRightCornerRadius) {
        this.bottomRightCornerRadius = bottomRightCornerRadius;
        return this;
    }

    /**
     * Overwrites all four sides, so per-side setters must come after it to take effect.
     */
    public RippleBuilder setPadding(int padding) {
        leftPadding = padding;
        topPadding = padding;
        rightPadding = padding;
        bottomPadding = padding;
        return this;
    }

    public RippleBuilder setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public RippleBuilder setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public RippleBuilder setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        return this;
    }

    public RippleBuilder setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }
}
