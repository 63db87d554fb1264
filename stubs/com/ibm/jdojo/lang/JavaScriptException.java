package com.ibm.jdojo.lang;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: an error thrown as JavaScript code throws one.
 */
public class JavaScriptException extends RuntimeException {
	public JavaScriptException(String message) {
		super(message);
	}
}
