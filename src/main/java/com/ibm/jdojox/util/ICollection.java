/*
 * Declares a generic collection with lookup, size and array access; its mutators return an
 * ICollection<E>, and equality comes from the extended IEqualable.
 */
package com.ibm.jdojox.util;

/**
 * This interface defines a generic collection of objects.
 */
public interface ICollection<E> extends IEqualable, IIterable<E> {
	ICollection<E> add(E element);
	
	boolean contains(final Object element);
	
	boolean containsAll(ICollection<?> collection);
	
	boolean isEmpty();
	
	int size();
	
	E[] toArray();
	
	ICollection<E> addAll(ICollection<E> collection);
	
	ICollection<E> clear();
	
	ICollection<E> remove(E element);
	
	ICollection<E> removeAll(ICollection<?> collection);
}
