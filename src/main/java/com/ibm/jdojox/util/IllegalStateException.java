package com.ibm.jdojox.util;

/**
 * This exception is thrown every time a function is called in the wrong state (i.e. calling next more than hasNext = true times).
 */
public class IllegalStateException extends RuntimeException {
	/**
	 * ArrayList also throws this for out-of-range positions.
	 */
	public IllegalStateException(String message) {
		super(message);
	}
}
