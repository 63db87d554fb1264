package com.ibm.jdojo.util;

import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: JavaScript's Math.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "Math")
public class JSMath {
	public static native double floor(double x);
}
