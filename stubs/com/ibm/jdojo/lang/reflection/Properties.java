package com.ibm.jdojo.lang.reflection;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: reads the properties of any JavaScript value.
 */
public class Properties {
	/**
	 * The value's own enumerable property names.
	 */
	public static native String[] getPropertyNames(Object object) /*-{
		return Object.keys(object);
	}-*/;

	public static native Object getProperty(Object object, String name) /*-{
		return object[name];
	}-*/;
}
