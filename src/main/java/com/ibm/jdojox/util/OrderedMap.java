package com.ibm.jdojox.util;

import com.ibm.jdojo.lang.Console;
import com.ibm.jdojo.lang.DojoObject;
import com.ibm.jdojo.lang.reflection.Undefined;
import com.ibm.jdojo.util.JSArray;
import com.ibm.jdojo.util.JSMap;
import com.ibm.jdojo.util.NLS;

/**
 * Keeps four parallel structures in step: the element and identifier arrays give insertion order,
 * and the two maps give lookup by identifier. Entries in indexByIdentifier at or after reindex may
 * be stale until rebuilt; reindex -1 means every stored index is current.
 */
public class OrderedMap<T> extends DojoObject implements IIterable<KeyValuePair<String, T>> {

	private static class OrderedMapIterator<T> extends DojoObject implements IIterator<KeyValuePair<String, T>> {

		private OrderedMap<T> map;
		private int position;

		private OrderedMapIterator(OrderedMap<T> map) {
			this.map = map;
			// Starts before the first entry so the first next() reads index 0.
			this.position = -1;
		}

		@Override
		public boolean hasNext() {
			if (this.position + 1 < this.map.elementByIndex.length) {
				return true;
			}
			return false;
		}

		@Override
		public KeyValuePair<String, T> next() {
			// Reads the map's arrays on every call, so it sees additions, removals and clear()
			// made during iteration.
			this.position++;
			if (this.position < this.map.elementByIndex.length) {
				return new KeyValuePair<String, T>().key(this.map.identifierByIndex.get(this.position)).value(this.map.elementByIndex.get(this.position));
			}
			// Past the end this returns null rather than throwing.
			return null;
		}

		@Override
		public void remove() {
			// Only permitted to use remove once after a successful call to next, and only when it returned a value.
			if (this.position >= 0 && this.position < this.map.elementByIndex.length) {
				// Position moves back to allow next to work again and obtain the next value.
				this.map.removeElementByIndex(this.position--);
			}
		}
	}

	private JSArray<T> elementByIndex;
	private JSArray<String> identifierByIndex;
	private JSMap<T> elementByIdentifier;
	private JSMap<Integer> indexByIdentifier;
	/**
	 * Lowest index whose stored position may be off, or -1 when none is. Inserts and removals
	 * shift only entries at or after their index, so entries below it stay correct.
	 */
	private int reindex;

	private static final String OrderedMap_ERROR_IDENTIFIER_CONFLICT = "Identifier <${0}> conflicts with existing element.";
	private static final String OrderedMap_ERROR_INDEX_OUT_OF_RANGE = "Index <${0}> is out of range <${1}>.";

	/**
	 * Public constructor.
	 */
	public OrderedMap() {
		this.elementByIndex = new JSArray<T>();
		this.identifierByIndex = new JSArray<String>();
		this.elementByIdentifier = new JSMap<T>();
		this.indexByIdentifier = new JSMap<Integer>();
		this.reindex = -1;
	}

	/**
	 * Get an element based on an identifier.
	 * 
	 * @param identifier
	 *            The identifier used to get an element.
	 * @return <ul>
	 *         <li>If an element with an identifier equal to <i>identifier</i> exists in this map, the corresponding element is returned.</li>
	 *         <li>Otherwise null is returned.</li>
	 *         </ul>
	 */
	public T getElementByIdentifier(String identifier) {
		return this.elementByIdentifier.get(identifier);
	}

	/**
	 * Get an element based on an index.
	 * 
	 * @param index
	 *            The index used to get an element.
	 * @return <ul>
	 *         <li>If an element at position <i>index</i> exists in this map, the corresponding element is returned.</li>
	 *         <li>Otherwise Undefined is returned.</li>
	 *         </ul>
	 */
	public T getElementByIndex(int index) {
		if (index < this.identifierByIndex.length) {
			return this.elementByIndex.get(index);
		}
		return Undefined.VALUE();
	}

	/**
	 * Get an identifier based on an index.
	 * 
	 * @param index
	 *            The index used to get an identifier.
	 * @return <ul>
	 *         <li>If an element with an index equal to <i>index</i> exists in this map, the corresponding identifier is returned.</li>
	 *         <li>Otherwise Undefined is returned.</li>
	 *         </ul>
	 */
	public String getIdentifierByIndex(int index) {
		if (index < this.identifierByIndex.length) {
			return this.identifierByIndex.get(index);
		}
		return Undefined.VALUE();
	}

	/**
	 * Get an index based on an identifier.
	 * 
	 * @param identifier
	 *            The identifier used to get an element index.
	 * @return <ul>
	 *         <li>If an element with an identifier equal to <i>identifier</i> exists in this map, the corresponding element index is returned.</li>
	 *         <li>Otherwise -1 is returned.</li>
	 *         </ul>
	 */
	public int getIndexByIdentifier(String identifier) {
		Integer index = this.indexByIdentifier.get(identifier);
		if (index == null) {
			return -1;
		}

		// With a, b, c at 0..2, inserting x at 1 sets reindex to 1 while b is still stored as 1
		// but now sits at 2. Looking up b sees 1 >= 1 and rebuilds from index 1, giving b 2 and c
		// 3.
		if (this.reindex != -1 && index >= this.reindex) {
			this._reindexIndexByIdentifier(this.reindex);
			return this.indexByIdentifier.get(identifier);
		} else {
			return index;
		}
	}

	private void _reindexIndexByIdentifier(int start) {
		for (int i = start; i < this.getSize(); i++) {
			this.indexByIdentifier.put(this.identifierByIndex.get(i), i);
		}
	}

	/**
	 * Removes all elements from the map.
	 */
	public void clear() {
		// Replaces the structures instead of emptying them in place, and resets reindex because
		// nothing is left to rebuild.
		this.elementByIndex = new JSArray<T>();
		this.identifierByIndex = new JSArray<String>();
		this.elementByIdentifier = new JSMap<T>();
		this.indexByIdentifier = new JSMap<Integer>();
		this.reindex = -1;
	}

	public String[] getKeyArray() {
		return this.identifierByIndex.toArray();
	}

	public T[] getValueArray() {
		return this.elementByIndex.toArray();
	}

	@Override
	public IIterator<KeyValuePair<String, T>> iterator() {
		return new OrderedMapIterator<T>(this);
	}

	/**
	 * 
	 * @return The number of key/value pairs in this map.
	 */
	public int getSize() {
		return this.elementByIndex.length;
	}

	/**
	 * 
	 * @param identifier
	 * @return true -> An element with the specified identifier exists in this map.
	 */
	public boolean hasElementWithIdentifier(String identifier) {
		return Undefined.isDefined(this.indexByIdentifier.get(identifier));
	}

	/**
	 * Add a new element to this map that is located at the specified index in the identifier array and element array.
	 * 
	 * @param identifier
	 *            The identifier to use to find the element later.
	 * @param element
	 *            The element to store.
	 * @param index
	 *            A valid index that the element must be added to.
	 * @return <ul>
	 *         <li>If the identifier is unique and the index is valid, true is returned, else false is returned.</li>
	 *         </ul>
	 */
	public boolean addElementAtIndex(String identifier, T element, int index) {
		if (this.getElementByIdentifier(identifier) != null) {
			Console.error(NLS.bind(OrderedMap_ERROR_IDENTIFIER_CONFLICT, identifier));
		} else if (index < 0 || this.getSize() < index) {
			Console.error(NLS.bind(OrderedMap_ERROR_INDEX_OUT_OF_RANGE, index, this.getSize()));
		} else if (this.getSize() == index) {
			return this.addElementAtEnd(identifier, element);
		} else {
			// Only lowers reindex, so an earlier pending rebuild still covers this one.
			if (this.reindex == -1 || index < this.reindex) {
				this.reindex = index;
			}
			this.elementByIdentifier.put(identifier, element);
			this.indexByIdentifier.put(identifier, index);
			// Splice shifts later entries up by one, which leaves their stored indices one too low
			// until the rebuild.
			this.elementByIndex.splice(index, 0, element);
			this.identifierByIndex.splice(index, 0, identifier);
			return true;
		}
		return false;
	}

	/**
	 * Add a new element to this map that is added to the end of the identifier array and element array.
	 * 
	 * @param identifier
	 *            The identifier to use to find the element later.
	 * @param element
	 *            The element to store.
	 * @return <ul>
	 *         <li>If the identifier is unique, true is returned, else false is returned.</li>
	 *         </ul>
	 */
	public boolean addElementAtEnd(String identifier, T element) {
		if (this.getElementByIdentifier(identifier) != null) {
			Console.error(NLS.bind(OrderedMap_ERROR_IDENTIFIER_CONFLICT, (identifier != null) ? identifier : "null"));
			return false;
		} else {
			this.elementByIdentifier.put(identifier, element);
			// Uses the length before the push. Nothing shifts, so reindex is left alone.
			this.indexByIdentifier.put(identifier, this.elementByIndex.length);
			this.elementByIndex.push(element);
			this.identifierByIndex.push(identifier);
			return true;
		}
	}

	/**
	 * Remove an element from this map.
	 * 
	 * @param identifier
	 *            The identifier of the element that is to be removed.
	 * @param index
	 *            The index of the identifier of the element that is to be removed.
	 * @return The removed element or Undefined if the identifier was not found.
	 * <ul>
	 * <li>If the identifier exists, remove it from the identifier-related structures and element, elementByIndex, elementByIdentifier and update the indexByIdentifier
	 * map.</li>
	 * </ul>
	 */
	private T _remove(String identifier, int index) {
		if (this.getSize() <= index || index < 0) {
			Console.error(NLS.bind(OrderedMap_ERROR_INDEX_OUT_OF_RANGE, index, this.getSize()));
		} else {
			if (this.getElementByIdentifier(identifier) != null) {
				if (this.reindex == -1 || index < this.reindex) {
					this.reindex = index;
				}
				this.elementByIdentifier.remove(identifier);
				this.indexByIdentifier.remove(identifier);
				this.identifierByIndex.splice(index, 1);
				// Splice returns the removed items, and the single removed element is at 0.
				T removedElement = this.elementByIndex.splice(index, 1).get(0);
				// When reindex is at or past the new size, no stale entry remains. For example,
				// removing index 2 of 3 sets reindex to 2, the size drops to 2, and reindex goes
				// back to -1.
				if (this.getSize() <= this.reindex) {
					this.reindex = -1;
				}
				return removedElement;
			} else {
				Console.error(NLS.bind(OrderedMap_ERROR_IDENTIFIER_CONFLICT, identifier));
			}
		}
		return Undefined.VALUE();
	}

	public T removeElementByIndex(int index) {
		String id = this.getIdentifierByIndex(index);
		return this._remove(id, index);
	}

	public T removeElementByIdentifier(String identifier) {
		// This may trigger a lazy rebuild, so the index passed on matches the arrays.
		int index = this.getIndexByIdentifier(identifier);
		if (index < 0) {
			return Undefined.VALUE();
		} else {
			return this._remove(identifier, index);
		}
	}
}
