package com.ibm.jdojo.base;

import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: the global <code>dojo</code> object of the real
 * Dojo, which must be loaded before the compiled script runs.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL)
public class dojo {
	public static native boolean isArray(Object it);

	public static native boolean isObject(Object it);

	public static native boolean isFunction(Object it);
}
