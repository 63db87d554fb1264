package com.ibm.jdojox.util;

/**
 * This interface permits to define how two objects are considered equal.
 */
public interface IEqualable {
	/**
	 * JDojoX.isEqual calls this when the first argument implements it.
	 */
	boolean equals(Object other);
}
