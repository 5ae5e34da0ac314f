/*
 * Base for the per-showing identity token; dismissed is set when the user backs out or dismisses
 * with a plain tap.
 */
package com.dorsario.privacyace.widget.ads;

public abstract class PopupToken {
    public boolean dismissed = false;
}
