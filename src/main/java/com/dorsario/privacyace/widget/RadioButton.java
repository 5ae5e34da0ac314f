/*
 * A radio button whose check mark is a RadioDrawable built from the same attributes as the button.
 * Animation is switched off while the drawable is installed or while setCheckedImmediately runs,
 * so those state changes appear without a transition. toggle only ever checks the button, as a
 * radio button should.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorsario.privacyace.drawable.RadioDrawable;
import com.dorsario.privacyace.drawable.RadioDrawableBuilder;

public class RadioButton extends CompoundButton {
    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.applyAttributes(context, attrs, defStyleAttr, defStyleRes);

        RadioDrawable drawable = new RadioDrawableBuilder(context, attrs, defStyleAttr, defStyleRes).build();
        drawable.setInEditMode(isInEditMode());
        // Turned off during setButtonDrawable so the initial checked state does not animate, and
        // turned back on for later user changes.
        drawable.setAnimationEnabled(false);
        setButtonDrawable(drawable);
        drawable.setAnimationEnabled(true);
    }

    @Override
    public void toggle() {
        // A checked button stays checked; unchecking is left to whatever groups the buttons,
        // through setChecked.
        if (!isChecked())
            super.toggle();
    }

    public void setCheckedImmediately(boolean checked) {
        // Any other button drawable has no animation switch, so it is simply checked.
        if (buttonDrawable instanceof RadioDrawable) {
            RadioDrawable drawable = (RadioDrawable) buttonDrawable;
            drawable.setAnimationEnabled(false);
            setChecked(checked);
            drawable.setAnimationEnabled(true);
        } else
            setChecked(checked);
    }
}
