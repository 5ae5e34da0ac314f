/*
 * Callback through which ThemeManager tells consumers the current theme changed.
 */
package com.dorsario.privacyace.theme;

public interface ThemeListener {
	/**
	 * 主题发生了改变
	 * 
	 * @param theme
	 *            改变之后新的主题
	 */
	void onThemeChanged(Theme theme);
}
