/*
 * Holds text fixed at construction, whose emptiness is judged by StringHelper.isEmpty.
 */
package com.dorsario.privacyace.model.input;

import com.dorsario.privacyace.util.StringHelper;

public class TextInput extends InputBase {

	private String text;

	public TextInput(String text) {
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

}
