package com.ibm.jdojo.util;

import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: JavaScript's Date.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "Date")
public class JSDate {
	/**
	 * @param time milliseconds since 1 January 1970 UTC.
	 */
	public JSDate(double time) {
	}

	public native double getTime();
}
