package com.ibm.jdojo.lang;

import com.ibm.jdojo.lang.reflection.Undefined;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: JavaScript constants.
 */
public class JSConstants {
	/**
	 * JavaScript's undefined.
	 */
	public static final Object VOID = Undefined.VALUE();
}
