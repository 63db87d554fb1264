package com.ibm.jdojo.lang;

import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: the global <code>console</code>.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "console")
public class Console {
	public static native void error(Object message);
}
