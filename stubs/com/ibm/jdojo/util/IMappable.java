package com.ibm.jdojo.util;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: marks a class whose instances are kept as values of
 * a {@link JSMap}. It declares nothing.
 */
public interface IMappable {
}
