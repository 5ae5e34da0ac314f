/*
 * Mutable digit-only password buffer, built by appending 0 to 9 and deleting from the end.
 */
package com.dorsario.privacyace.model.input;

import com.dorsario.privacyace.util.StringHelper;

public class PasswordInput extends InputBase {

	private String text;

	public PasswordInput() {
		this.text = "";
	}

	public PasswordInput(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public boolean isEmpty() {
		return StringHelper.isEmpty(this.text);
	}

	public int length() {
		if (isEmpty()) {
			return 0;
		} else {
			return this.text.length();
		}
	}

	/**
	 * Returns the character's code, so '5' gives 53, and throws IllegalStateException on an empty
	 * buffer.
	 */
	public int charAt(int which) {
		if (this.length() == 0) {
			throw new IllegalStateException("should not be zero");
		}
		return text.charAt(which);
	}

	/**
	 * append number [0,9]
	 */
	public void append(int number) {
		// Out-of-range values throw instead of appending; appending 3 to "12" yields "123".
		if (number >= 0 && number <= 9) {
			this.text = text + number;
		} else {
			throw new RuntimeException("illgal password");
		}
	}

	public void deleteLast() {
		// Deleting from an empty buffer does nothing.
		if (text.length() >= 1) {
			this.text = this.text.substring(0, this.text.length() - 1);
		}
	}

	public void clear() {
		this.text = "";
	}

}
