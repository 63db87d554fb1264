package com.ibm.jdojo.lang.annotations;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: marks one of several overloads of a constructor or
 * method. It changes nothing here.
 */
public @interface Overload {
}
