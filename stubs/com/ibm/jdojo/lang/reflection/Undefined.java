package com.ibm.jdojo.lang.reflection;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: JavaScript's undefined, which differs from null.
 */
public class Undefined {
	public static native <T> T VALUE() /*-{
		return undefined;
	}-*/;

	public static native boolean isDefined(Object value) /*-{
		return value !== undefined;
	}-*/;
}
