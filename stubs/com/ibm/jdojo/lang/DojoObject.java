package com.ibm.jdojo.lang;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: the base of every class. As a class declared with
 * Dojo, each instance carries a <code>declaredClass</code> property naming its class.
 */
public class DojoObject {
	public DojoObject() {
		_declare(this, getClass().getName());
	}

	private static native void _declare(Object object, String name) /*-{
		object.declaredClass = name;
	}-*/;
}
