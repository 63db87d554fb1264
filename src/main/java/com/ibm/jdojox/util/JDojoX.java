package com.ibm.jdojox.util;

import com.ibm.jdojo.base.dojo;
import com.ibm.jdojo.lang.DojoObject;
import com.ibm.jdojo.lang.reflection.Properties;
import com.ibm.jdojo.util.JSArray;
import com.ibm.jdojo.util.JSArrays;
import com.ibm.jdojo.util.JSDate;

/**
 * This class ease the creation of extensions to the JDojo Framework.
 */
public class JDojoX extends DojoObject {
	/**
	 * This function is used to compare two objects.
	 * If the first object implements the IEqualable interface, this interface is used.
	 * Else, if the objects are arrays, a deep comparison is done.
	 * Else, if the objects are dates, their times are compared.
	 * Else, if the objects are plain objects, a deep comparison is done.
	 * Else, a reference comparison is done.
	 */
	public static boolean isEqual(Object object1, Object object2) {		
		// Only the first argument's type picks the rule, so swapping the arguments can change the
		// result.
		if(object1 instanceof IEqualable) {
			return ((IEqualable) object1).equals(object2);
		} else if(dojo.isArray(object1)) {
			return _equalArrays(object1, object2);
		} else if(object1 instanceof JSDate) {
			return _equalDates(object1, object2);
		} else if(_isPlainObject(object1)) {
			return _equalPlainObjects(object1, object2);
		} else if( object1 == object2) {
			return true;
		} else {
			return false;
		}
	}	
	
	private static boolean _equalArrays(Object object1, Object object2) {
		if(dojo.isArray(object1) && dojo.isArray(object2)) {
			JSArray<?> a1 = (JSArray<?>) object1;
			JSArray<?> a2 = (JSArray<?>) object2;
			
			// Lengths are compared first; then elements are compared pairwise and recursively,
			// stopping at the first mismatch.
			if(a1.length != a2.length) return false;
			
			boolean result = true;
			for(int i = 0; i < a1.length; i++) {
				result = result && isEqual(a1.get(i), a2.get(i));
				if(!result) break;
			}
			
			return result;
		} else return false;
	}
	
	private static boolean _equalDates(Object object1, Object object2) {
		if(!(object1 instanceof JSDate)) return false;
		else if(!(object2 instanceof JSDate)) return false;
		
		JSDate d1 = (JSDate) object1;
		JSDate d2 = (JSDate) object2;
		
		// Two different date objects that hold the same instant are equal.
		if(d1.getTime() == d2.getTime()) return true;
		else return false;
	}
	
	private static boolean _equalPlainObjects(Object object1, Object object2) {
		if(_isPlainObject(object1) && _isPlainObject(object2)) {
			
			String[] props1 = Properties.getPropertyNames(object1);
			String[] props2 = Properties.getPropertyNames(object2);
			
			// Sorting the names makes property order irrelevant: {a: 1, b: 2} equals {b: 2, a: 1}.
			JSArrays.sort(props1);
			JSArrays.sort(props2);
			
			// Both objects must have the same property names; one extra property makes them
			// unequal.
			if(!isEqual(props1, props2)) return false;
			
			boolean result = true;
			for(String property : props1) {
				result = result && isEqual(Properties.getProperty(object1, property), Properties.getProperty(object2, property));
				if(!result) break;
			}
			
			return result;
		} else return false;
	}
	
	private static boolean _isPlainObject(Object object) {
		// Objects with a declaredClass property count as class instances rather than plain
		// objects, and functions are excluded too. Null is no plain object, although
		// dojo.isObject(null) is true.
		if(object == null || JSArrays.indexOf(Properties.getPropertyNames(object), "declaredClass") >= 0) return false;
		else if(!dojo.isObject(object)) return false;
		else if(dojo.isFunction(object)) return false;
		else return true;
	}
}
