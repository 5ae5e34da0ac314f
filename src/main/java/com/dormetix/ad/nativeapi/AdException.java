/*
 * Unchecked exception, built with or without a detail message.
 */
package com.dormetix.ad.nativeapi;

public class AdException extends RuntimeException {
	public AdException() {
	}

	public AdException(String detailMessage) {
		super(detailMessage);
	}
}
