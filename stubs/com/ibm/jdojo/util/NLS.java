package com.ibm.jdojo.util;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: fills message templates.
 */
public class NLS {
	/**
	 * Replaces each <code>${i}</code> in message with the i-th binding, e.g. bind("Index &lt;${0}&gt;", 5)
	 * gives "Index &lt;5&gt;".
	 */
	public static String bind(String message, Object... bindings) {
		for (int i = 0; i < bindings.length; i++) {
			message = message.replace("${" + i + "}", String.valueOf(bindings[i]));
		}
		return message;
	}
}
