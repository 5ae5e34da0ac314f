/*
 * FrameLayout layout parameters that also carry optional X and Y translations read from XML. Each
 * axis keeps a value and a type saying how to turn it into pixels: an absolute dimension already
 * in pixels, a fraction of the parent's width, or a fraction of the parent's height.
 * resolveTranslationX and resolveTranslationY do that conversion once the parent size is known. An
 * axis left unset, or params built from other LayoutParams, keeps value 0 with the default type
 * and resolves to 0.
 */
package com.norbelor.locker.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbelor.locker.ResourceIds;

public class TranslationLayoutParams extends FrameLayout.LayoutParams {
    /**
     * Pixels for the default type, otherwise a fraction such as 0.5; the value fields are
     * package-private so code in this package can read them.
     */
    float translationXValue;
    private int translationXType;

    float translationYValue;
    private int translationYType;

    TranslationLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The translation attributes come from the styleable array, and the TypedArray is recycled
        // once both are read.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.TranslationLayout_Layout, 0, 0);
        if (a.hasValue(ResourceIds.TranslationLayout_Layout_layout_translationX)) {
            parseTranslationX(context, a.peekValue(ResourceIds.TranslationLayout_Layout_layout_translationX));
        }

        if (a.hasValue(ResourceIds.TranslationLayout_Layout_layout_translationY)) {
            parseTranslationY(context, a.peekValue(ResourceIds.TranslationLayout_Layout_layout_translationY));
        }

        a.recycle();
    }

    private void parseTranslationX(Context context, TypedValue value) {
        // A dimension such as 12dp becomes pixels through the display metrics. Any other value is
        // read as a fraction: a parent fraction such as 50%p resolves against parent height, and
        // anything else, such as 50%, against parent width. getFraction with both bases 1 returns
        // the raw fraction, e.g. 0.5.
        if (value.type == TypedValue.TYPE_DIMENSION) {
            setTranslationX(value.getDimension(context.getResources().getDisplayMetrics()), RESOLVE_TO_DEFAULT_TYPE);
        } else {
            int type = value.data & TypedValue.COMPLEX_UNIT_MASK;

            if (type ==  TypedValue.COMPLEX_UNIT_FRACTION_PARENT) {
                setTranslationX(value.getFraction(1.0f, 1.0f), RESOLVE_TO_PARENT_HEIGHT_TYPE);
            } else {
                assert type == TypedValue.COMPLEX_UNIT_PX;
                setTranslationX(value.getFraction(1.0f, 1.0f), RESOLVE_TO_PARRENT_WIDTH_TYPE);
            }
        }
    }

    private void parseTranslationY(Context context, TypedValue value) {
        // Same mapping as for X, so a 50%p Y also resolves against parent height and a plain 50%
        // against parent width.
        if (value.type == TypedValue.TYPE_DIMENSION) {
            setTranslationY(value.getDimension(context.getResources().getDisplayMetrics()), RESOLVE_TO_DEFAULT_TYPE);
        } else {
            int type = value.data & TypedValue.COMPLEX_UNIT_MASK;

            if (type ==  TypedValue.COMPLEX_UNIT_FRACTION_PARENT) {
                setTranslationY(value.getFraction(1.0f, 1.0f), RESOLVE_TO_PARENT_HEIGHT_TYPE);
            } else {
                assert type == TypedValue.COMPLEX_UNIT_PX;
                setTranslationY(value.getFraction(1.0f, 1.0f), RESOLVE_TO_PARRENT_WIDTH_TYPE);
            }
        }
    }

    /**
     * Copies only the base params; both translations stay 0 with the default type.
     */
    TranslationLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    /**
     * How a stored value becomes pixels: used as is, times parent width, or times parent height.
     */
    private static final int RESOLVE_TO_DEFAULT_TYPE = 0;
    private static final int RESOLVE_TO_PARRENT_WIDTH_TYPE = 1;
    private static final int RESOLVE_TO_PARENT_HEIGHT_TYPE = 2;

    private void setTranslationX(float value, int type) {
        translationXValue = value;
        translationXType = type;
    }

    private void setTranslationY(float value, int type) {
        translationYValue = value;
        translationYType = type;
    }

    /**
     * The int cast truncates toward zero; e.g. 0.333 of parent width 1000 gives 333, and -0.5 of
     * parent height 601 gives -300.
     */
    int resolveTranslationX(int parentWidth, int parentHeight) {
        int x;
        switch (translationXType) {
        case RESOLVE_TO_PARRENT_WIDTH_TYPE:
            x = (int) (translationXValue * parentWidth);
            break;
        case RESOLVE_TO_PARENT_HEIGHT_TYPE:
            x = (int) (translationXValue * parentHeight);
            break;
        default:
            x = (int) translationXValue;
            break;
        }
        return x;
    }

    /**
     * Same rules for Y; e.g. a parent-width fraction of 0.25 with width 800 gives 200 whatever the
     * height.
     */
    int resolveTranslationY(int parentWidth, int parentHeight) {
        int y;
        switch (translationYType) {
        case RESOLVE_TO_PARRENT_WIDTH_TYPE:
            y = (int) (translationYValue * parentWidth);
            break;
        case RESOLVE_TO_PARENT_HEIGHT_TYPE:
            y = (int) (translationYValue * parentHeight);
            break;
        default:
            y = (int) translationYValue;
            break;
        }
        return y;
    }

}
