/*
 * Lets a layout animation hand each child's start order to an IndexTransformer when its order is
 * set to 7. For any other order, or while no transformer is set, the standard
 * LayoutAnimationController ordering applies.
 */
package com.dorsario.privacyace.component.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

class CustomLayoutAnimationController extends LayoutAnimationController {
    
    /**
     * Stays null until setIndexTransformer is called, and null keeps the default ordering.
     */
    private IndexTransformer transformer;

    public void setIndexTransformer(IndexTransformer transformer) {
        this.transformer = transformer;
    }

    public CustomLayoutAnimationController(Animation animation, float delay) {
        super(animation, delay);
    }

    public CustomLayoutAnimationController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTransformedIndex(AnimationParameters params) {
        // Order 7 hands the index over to the transformer.
        if (getOrder() == 7 && transformer != null) {
            // The return value replaces the child's index when its start delay is computed.
            return transformer.transformIndex(this, params.count, params.index);
        }
            
        return super.getTransformedIndex(params);
    }
}
