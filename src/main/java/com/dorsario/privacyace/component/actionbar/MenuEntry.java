/*
 * Both setters return the entry itself, so calls can be chained.
 */
package com.dorsario.privacyace.component.actionbar;

public interface MenuEntry {

	MenuEntry setIcon(int iconResId);
	
	MenuEntry setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener);
}
