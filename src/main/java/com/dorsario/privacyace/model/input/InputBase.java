package com.dorsario.privacyace.model.input;

/**
 * password input and pattern input
 */
public class InputBase {

	/**
	 * Default input: empty text, so always empty. Subclasses override both.
	 */
	public String getText() {
		return "";
	}

	public boolean isEmpty() {
		return true;
	}
}
