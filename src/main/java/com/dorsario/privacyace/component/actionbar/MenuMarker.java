/*
 * Marker interface that declares no methods.
 */
package com.dorsario.privacyace.component.actionbar;

public interface MenuMarker {
}
