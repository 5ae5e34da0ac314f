/*
 * Maps a child's index to the index used for its animation delay.
 */
package com.dorsario.privacyace.component.actionbar;

public interface IndexTransformer {
    
    int transformIndex(CustomLayoutAnimationController controller, 
            int animatedItemsCount, int index);
}
