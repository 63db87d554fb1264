/*
 * Keeps keyed elements in ascending comparator order by inserting each new entry at its sorted
 * position in an OrderedMap, which provides both key lookup and index order. The constructor loads
 * an optional JSMap through addElement. Every other method delegates straight to the inner map.
 */
package com.ibm.jdojox.util;

import com.ibm.jdojo.lang.DojoObject;
import com.ibm.jdojo.util.JSArray;
import com.ibm.jdojo.util.JSMap;
import com.ibm.jdojo.util.JSMath;

public class SortedMap<T> extends DojoObject implements IIterable<KeyValuePair<String, T>>{
	private OrderedMap<T> fMap = new OrderedMap<T>();
	/**
	 * Consulted from the second insertion on, so it must be set before a second element is added.
	 */
	private JSArray.IComparator<T> fCompare;

	public SortedMap(JSMap<T> map, JSArray.IComparator<T> compare){
		fCompare = compare;
		if (map != null) {
			for(String key: map.keys()){
				this.addElement(key, map.get(key));
			}
		}
	}
	
	/**
	 * The first and last elements are checked before any search. An element that ties with the
	 * first element goes to the front. An element that ties with the last element goes to the end.
	 */
	public void addElement(String identifier, T element){
		int arraySize = fMap.getSize();
		if(arraySize == 0){
			fMap.addElementAtEnd(identifier, element);
		}else if(arraySize == 1){
			if(fCompare.compare(fMap.getElementByIndex(0), element) < 0){
				fMap.addElementAtEnd(identifier, element);
			}else{
				fMap.addElementAtIndex(identifier, element, 0);
			}
		}else{ // arraySize > 1
			int bottomPosition = 0;
			int topPosition = arraySize - 1;
			T currentElement = fMap.getElementByIndex(bottomPosition);
			if(fCompare.compare(currentElement, element) >= 0){
				fMap.addElementAtIndex(identifier, element, 0);
			}else{
				currentElement = fMap.getElementByIndex(topPosition);
				if(fCompare.compare(currentElement, element) <= 0){
					fMap.addElementAtEnd(identifier, element);
				}else{
					// Invariant: the element at bottomPosition compares below the new element, and
					// the one at topPosition compares above it.
					int currentPosition;
					while(true){
						// Example: with bottom 0 and top 3 the midpoint is 1. With bottom 0 and
						// top 1 the midpoint is 0, which equals bottom.
						currentPosition = (int) (bottomPosition + JSMath.floor((topPosition - bottomPosition)/2));
						// Bottom and top are adjacent here, so the new element belongs between
						// them.
						if(currentPosition == bottomPosition){
							// insertion will always be after currentPosition
							fMap.addElementAtIndex(identifier, element, bottomPosition + 1);
							return;
						}
						currentElement = fMap.getElementByIndex(currentPosition);
						int compare = fCompare.compare(currentElement, element);
						// An equal element ends the search, and the new one is placed directly
						// after it.
						if(compare == 0){
							// found appropriate compare position
							break;
						}else if(compare < 0){
							bottomPosition = currentPosition;
						}else{
							topPosition = currentPosition;
						}

					}
					// insertion point currentPosition + 1
					fMap.addElementAtIndex(identifier, element, currentPosition + 1);
				}
			}
		}
	}

	public T getElementByIdentifier(String identifier) {
		return fMap.getElementByIdentifier(identifier);
	}

	public T getElementByIndex(int index) {
		return fMap.getElementByIndex(index);
	}

	public String getIdentifierByIndex(int index) {
		return fMap.getIdentifierByIndex(index);
	}

	public int getIndexByIdentifier(String identifier) {
		return fMap.getIndexByIdentifier(identifier);
	}

	@Override
	public IIterator<KeyValuePair<String, T>> iterator() {
		return fMap.iterator();
	}

	public int getSize() {
		return fMap.getSize();
	}

	public void clear() {
		fMap.clear();
	}	

	public boolean hasElementWithIdentifier(String identifier) {
		return fMap.hasElementWithIdentifier(identifier);
	}

	public T removeElementByIndex(int index) {
		return fMap.removeElementByIndex(index);
	}

	public T removeElementByIdentifier(String identifier) {
		return fMap.removeElementByIdentifier(identifier);
	}

}
