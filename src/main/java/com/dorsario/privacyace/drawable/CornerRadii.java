/*
 * Holds a width, four corner radii and four paddings, with the radii spread into the eight-value
 * x/y layout that Android's rounded-rectangle paths take.
 */
package com.dorsario.privacyace.drawable;

public class CornerRadii {

    final int width;
    /**
     * Each corner fills two slots, x radius then y radius, going clockwise from top-left. For
     * example, topLeftRadius 8 puts 8 in slots 0 and 1, which gives a circular corner.
     */
    final float[] cornerRadii = new float[8];

    final int left;
    final int top;
    final int right;
    final int bottom;

    public CornerRadii(int width, int topLeftRadius, int topRightRadius, int bottomRightRadius,
                       int bottomLeftRadius, int leftPadding, int topPadding, int rightPadding,
                       int bottomPadding) {
        this.width = width;
        cornerRadii[0] = topLeftRadius;
        cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = topRightRadius;
        cornerRadii[3] = topRightRadius;
        cornerRadii[4] = bottomRightRadius;
        cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = bottomLeftRadius;
        cornerRadii[7] = bottomLeftRadius;
        this.left = leftPadding;
        this.top = topPadding;
        this.right = rightPadding;
        this.bottom = bottomPadding;
    }
}
