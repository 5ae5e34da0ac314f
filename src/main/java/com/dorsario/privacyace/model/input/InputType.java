/*
 * Input kinds with stable integer codes: Pattern is 0, Number is 1.
 */
package com.dorsario.privacyace.model.input;

public enum InputType {
	Pattern(0), Number(1);

	int code;

	InputType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
