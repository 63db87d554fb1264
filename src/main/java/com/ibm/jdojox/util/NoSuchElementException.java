package com.ibm.jdojox.util;

/**
 * This exception is thrown when there is no more elements.
 */
public class NoSuchElementException extends RuntimeException {
	/**
	 * Unchecked, so methods that throw it need not declare it.
	 */
	public NoSuchElementException(String message) {
		super(message);
	}
}
