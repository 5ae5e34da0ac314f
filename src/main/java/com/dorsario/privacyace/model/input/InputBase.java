package com.dorsario.privacyace.model.input;

/**
 * password input and pattern input
 */
public class InputBase {

	/**
	 * Default input: empty text, always valid. Subclasses override both.
	 */
	public String getText() {
		return "";
	}

	public boolean isValid() {
		return true;
	}
}
