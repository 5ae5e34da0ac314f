/*
 * Four stages whose count sets how many colors BezierRefreshDrawable cycles through.
 */
package com.dorsario.privacyace.base.widget.pullrefresh;

enum ColorStage {
    ONE, TWO, TREE, FOUR
}
