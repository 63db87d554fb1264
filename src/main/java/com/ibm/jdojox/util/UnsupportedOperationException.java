package com.ibm.jdojox.util;

/**
 * This exception is thrown when the desired operation is not supported.
 */
public class UnsupportedOperationException extends RuntimeException {
	/**
	 * Unchecked, so methods that throw it need not declare it.
	 */
	public UnsupportedOperationException(String message) {
		super(message);
	}
}
