/*
 * Wraps lists and iterators in read-only views that keep a reference to the original and pass
 * every query through to it, so later changes to the original stay visible. Each method that would
 * change the list throws a JavaScriptException. Iterators obtained from such a view are wrapped
 * too, so elements cannot be removed through them either.
 */
package com.ibm.jdojox.util;

import com.ibm.jdojo.lang.DojoObject;
import com.ibm.jdojo.lang.JavaScriptException;

/**
 * This class helps to transform Collection structures like IList or IIterator into a read-only Collection structure.
 */
@SuppressWarnings("unchecked")
public class Collections extends DojoObject {
	/**
	 * A fresh ArrayList is made and wrapped on every call; no other code holds it, so the returned
	 * list stays empty.
	 */
	public static <E> IList<E> emptyList() {
		return unmodifiableList(new ArrayList<E>());
	}
	
	public static <E> IList<E> unmodifiableList(IList<E> list) {
		return new UnmodifiableList<E>(list);
	}
	
	public static <E> IIterator<E> unmodifiableIterator(IIterator<E> iterator) {
		return new UnmodifiableIterator<E>(iterator);
	}
	
	/**
	 * Holds the caller's list as it is, without copying it, so this is a live view rather than a
	 * snapshot.
	 */
	private static class UnmodifiableList<E> extends DojoObject implements IList<E> {
		private final IList<E> _list;
		
		public UnmodifiableList(IList<E> list) {
			_list = list;
		}
		
		public boolean contains(Object element) {
			return _list.contains(element);
		}
		
		public boolean containsAll(ICollection<?> collection) {
			return _list.containsAll(collection);
		}
		
		public boolean isEmpty() {
			return _list.isEmpty();
		}

		public int size() {
			return _list.size();
		}

		public E[] toArray() {
			return _list.toArray();
		}

		/**
		 * The inner iterator is wrapped so that remove() cannot bypass the read-only rule of this
		 * view.
		 */
		public IIterator<E> iterator() {
			return new UnmodifiableIterator<E>(_list.iterator());
		}

		public E at(int pos) {
			return _list.at(pos);
		}

		/**
		 * Every mutator, from here to removeAll, throws without touching the wrapped list.
		 */
		public IList<E> addAt(int pos, E element) {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}

		public IList<E> addAllAt(int pos, ICollection<E> collection) {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}

		public E removeAt(int pos) {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}

		public int indexOf(Object element) {
			return _list.indexOf(element);
		}
		
		public IList<E> add(E element) {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}
		
		public IList<E> addAll(ICollection<E> collection) {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}
		
		public IList<E> clear() {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}		
		
		public IList<E> remove(E element) {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}
		
		public IList<E> removeAll(ICollection<?> collection) {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}
		
		/**
		 * Equality is decided by JDojoX.isEqual on the wrapped list, not on this wrapper.
		 */
		public boolean equals(Object other) {
			return JDojoX.isEqual(_list, other);
		}
	}
	
	private static class UnmodifiableIterator<E> extends DojoObject implements IIterator<E> {
		private final IIterator<E> _iterator;
		
		private UnmodifiableIterator(IIterator<E> iterator) {
			_iterator = iterator;
		}
		
		public boolean hasNext() {
			return _iterator.hasNext();
		}

		public E next() {
			return _iterator.next();
		}

		/**
		 * Only removal is blocked; hasNext and next go straight to the wrapped iterator.
		 */
		public void remove() {
			throw new JavaScriptException("Unsupported operation iterator.remove()");
		}
	}
}
