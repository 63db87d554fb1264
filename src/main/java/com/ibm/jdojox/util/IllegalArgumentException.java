package com.ibm.jdojox.util;

/**
 * This exception is thrown when an argument passed to the method is invalid.
 */
public class IllegalArgumentException extends RuntimeException {
	/**
	 * Unchecked, so methods that throw it need not declare it.
	 */
	public IllegalArgumentException(String message) {
		super(message);
	}
}
