/*
 * Adds access by position to ICollection, and redeclares its mutating methods to return IList, so
 * chained calls keep the positional methods available.
 */
package com.ibm.jdojox.util;

public interface IList<E> extends ICollection<E> {

	public E at(int index);

	public IList<E> addAt(int index, E element);

	public IList<E> addAllAt(int index, ICollection<E> collection);

	public E removeAt(int index);

	@Override
	public IList<E> add(E element);

	@Override
	public IList<E> addAll(ICollection<E> collection);

	@Override
	public IList<E> clear();

	/**
	 * Takes any Object, while remove is typed to E.
	 */
	public int indexOf(Object element);

	@Override
	public IList<E> remove(E element);

	@Override
	public IList<E> removeAll(ICollection<?> collection);

}
