/*
 * Checked exception that the detection utilities throw, either with a message or wrapping the
 * underlying cause.
 */
package com.dorvador.ofd.sdk.util;

/**
 * OFD看护异常
 */
public class DetectException extends Exception {

	private static final long serialVersionUID = -7761146711309392593L;

	public DetectException() {
		super();
	}

	public DetectException(String message) {
		super(message);
	}

	public DetectException(String message, Throwable cause) {
		super(message, cause);
	}

	public DetectException(Throwable cause) {
		super(cause);
	}

}
