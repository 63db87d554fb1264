/*
 * Redeclares iterator() so that it returns IIterator rather than a plain Iterator.
 */
package com.ibm.jdojox.util;

import com.ibm.jdojo.lang.annotations.JDojoBaseType;

@JDojoBaseType
public interface IIterable<E> extends Iterable<E> {

	@Override
	public abstract IIterator<E> iterator();

}
