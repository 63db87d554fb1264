package com.ibm.jdojox.util;

/**
 * The iterator type of {@link IIterable}: hasNext, next and remove as java.util.Iterator declares
 * them.
 */
public interface IIterator<E> extends java.util.Iterator<E> {
}
