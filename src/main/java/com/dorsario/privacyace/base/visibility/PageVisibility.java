package com.dorsario.privacyace.base.visibility;

/**
 * A page told when its host shows it (resumes) and hides it (pauses).
 */
public interface PageVisibility {
    void show();

    void hide();
}
