package com.ibm.jdojo.util;

import com.ibm.jdojo.lang.reflection.Properties;
import com.ibm.jdojo.lang.reflection.Undefined;

import jsinterop.annotations.JsOverlay;
import jsinterop.annotations.JsPackage;
import jsinterop.annotations.JsType;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: a map from strings to values that is a plain
 * JavaScript object, its entries being the object's own properties.
 */
@JsType(isNative = true, namespace = JsPackage.GLOBAL, name = "Object")
public class JSMap<T> {
	public JSMap() {
	}

	@JsOverlay
	@SuppressWarnings("unchecked")
	public final T get(String key) {
		// Only own entries count, so an empty map has no "toString"; a missing key gives undefined.
		return hasOwn(this, key) ? (T) Properties.getProperty(this, key) : Undefined.<T> VALUE();
	}

	@JsOverlay
	public final void put(String key, T value) {
		Reflect.set(this, key, value);
	}

	@JsOverlay
	public final void remove(String key) {
		Reflect.deleteProperty(this, key);
	}

	/**
	 * True for every key that was put, even with an undefined value.
	 */
	@JsOverlay
	public final boolean contains(String key) {
		return hasOwn(this, key);
	}

	@JsOverlay
	public final String[] keys() {
		return keys(this);
	}

	@JsOverlay
	@SuppressWarnings("unchecked")
	public final T[] values() {
		return (T[]) values(this);
	}

	@JsOverlay
	public final void clear() {
		for (String key : keys()) {
			remove(key);
		}
	}

	private static native boolean hasOwn(Object object, String key);

	private static native String[] keys(Object object);

	private static native Object[] values(Object object);

	@JsType(isNative = true, namespace = JsPackage.GLOBAL)
	private static class Reflect {
		static native boolean set(Object target, String key, Object value);

		static native boolean deleteProperty(Object target, String key);
	}
}
