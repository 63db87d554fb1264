package com.ibm.jdojo.util;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsOverlay;
import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: a JavaScript array. Its instances are real arrays,
 * so a Java array can be cast to it.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "Array")
public class JSArray<T> {
	public int length;

	/**
	 * The items are handed to JavaScript's Array constructor one by one, so the array holds them. As
	 * there, a single number item gives an empty array of that length instead.
	 */
	@SuppressWarnings("unchecked")
	public JSArray(T... items) {
	}

	public native int push(T item);

	/**
	 * Removes howMany items at index, inserts the given items there and returns the removed ones.
	 */
	@SuppressWarnings("unchecked")
	public native JSArray<T> splice(int index, int howMany, T... items);

	/**
	 * A copy of the items.
	 */
	@JsMethod(name = "slice")
	public native T[] toArray();

	@JsOverlay
	@SuppressWarnings("unchecked")
	public final T get(int index) {
		// This is a JS array, so Java's array indexing reads it.
		return ((T[]) (Object) this)[index];
	}

	public interface IComparator<T> {
		/**
		 * Negative when a sorts before b, 0 when they are equal, positive when a sorts after b.
		 */
		int compare(T a, T b);
	}
}
