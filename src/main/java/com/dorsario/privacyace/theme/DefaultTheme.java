/*
 * A LocalTheme created without a context, adding nothing to it.
 */
package com.dorsario.privacyace.theme;

public class DefaultTheme extends LocalTheme {
	public DefaultTheme() {
		super();
	}
}
