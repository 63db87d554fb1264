package com.ibm.jdojo.util;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: JavaScript's array methods applied in place to Java
 * arrays, which are JavaScript arrays once compiled.
 */
public class JSArrays {
	public static native <T> T[] create() /*-{
		return [];
	}-*/;

	public static native <T> int push(T[] array, T item) /*-{
		return array.push(item);
	}-*/;

	public static native <T> T[] slice(T[] array, int begin) /*-{
		return array.slice(begin);
	}-*/;

	/**
	 * Removes howMany items at index, inserts the given items there and returns the removed ones.
	 */
	public static native <T> T[] splice(T[] array, int index, int howMany, Object... items) /*-{
		return array.splice.apply(array, [index, howMany].concat(items));
	}-*/;

	public static native <T> void sort(T[] array) /*-{
		array.sort();
	}-*/;

	public static native <T> int indexOf(T[] array, T item) /*-{
		return array.indexOf(item);
	}-*/;
}
