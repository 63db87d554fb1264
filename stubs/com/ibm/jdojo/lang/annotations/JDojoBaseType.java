package com.ibm.jdojo.lang.annotations;

/**
 * Stand-in for the unavailable com.ibm.jdojo API: marks a base type of the JDojo framework. It changes
 * nothing here.
 */
public @interface JDojoBaseType {
}
