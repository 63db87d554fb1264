package com.ibm.jdojox.util;

import com.ibm.jdojo.lang.Console;
import com.ibm.jdojo.lang.DojoObject;
import com.ibm.jdojo.util.IMappable;
import com.ibm.jdojo.util.JSArray;
import com.ibm.jdojo.util.JSMap;
import com.ibm.jdojo.util.NLS;

/**
 * A {@link TreeMap} is used to store data in a tree hierarchy.
 */
public class TreeMap<T> extends DojoObject {
	
	/**
	 * This is the data structure that will be used when nodes are inserted into a {@link TreeMap}.
	 */
	public static class TreeMapElement<T> extends DojoObject implements IMappable{
		/**
		 * The identifier of this tree node.
		 */
		private final String fIdentifier;
 
		/**
		 * The treeMap this node was inserted into
		 */
		private TreeMap<T> fTreeMap;
		
		/**
		 * The parent of this treeNode.
		 */
		private TreeMapElement<T> fParent;

		/**
		 * The children of this treeNode. <b>Important:</b> Never modify this array manually. Use the properly methods for this.
		 */
		private final JSArray<TreeMapElement<T>> fChildren;
		
		/**
		 * The data stored in this tree element.
		 */
		private T fData;
		
		protected TreeMapElement(String identifier, T data, TreeMap<T> treeMap, TreeMapElement<T> parent) {
			fIdentifier = identifier;
			fData = data;
			fTreeMap = treeMap;
			fParent = parent;
			fChildren = new JSArray<TreeMapElement<T>>();
		}

		/**
		 * Inserts a new element at a specific index. Note that an element can only be inserted when its <code>identifier</code> is not in used elsewhere
		 * in the tree.
		 * @param identifier The id of the element to insert.
		 * @param data The data to store in the new element.
		 * @param index The index where to insert the element.
		 * @return The added {@link TreeMapElement} instance, <code>null</code> if an error occurred.
		 */
		public TreeMapElement<T> addChildAtIndex(String identifier, T data, int index){
			// Identifiers are unique across the whole tree, not just among siblings. A detached
			// node (fTreeMap null) skips this check and registers nothing.
			if(this.fTreeMap != null && this.fTreeMap.elements.get(identifier) != null){
				Console.error(NLS.bind(TreeMap_ERROR_IDENTIFIER_CONFLICT, identifier));
			}else{
				// Only the upper bound is checked. An index equal to the child count appends.
				if(index > fChildren.length){
					Console.error(NLS.bind(TreeMap_ERROR_INDEX_OUT_OF_RANGE, index, fChildren.length));
				}else if(index == fChildren.length){
					// addChildAtEnd repeats the conflict check, which passes here.
					return addChildAtEnd(identifier, data);
				}else{
					// The new child shares this node's tree, so it is detached too when this node
					// is.
					TreeMapElement<T> element = new TreeMapElement<T>(identifier, data, this.fTreeMap, this);
					fChildren.splice(index, 0, element);
					if(fTreeMap != null){
						fTreeMap.elements.put(identifier, element);
					}
					return (element);
				}
			}
			return (null);
		}

		/**
		 * @param identifier
		 * @param data
		 * @return The new TreeElement or <code>null</code> if the given identifier is already used.
		 */
		public TreeMapElement<T> addChildAtEnd(String identifier, T data){
			if(this.fTreeMap != null && this.fTreeMap.elements.get(identifier) != null){
				Console.error(NLS.bind(TreeMap_ERROR_IDENTIFIER_CONFLICT, identifier));
			}else{
				TreeMapElement<T> element = new TreeMapElement<T>(identifier, data, this.fTreeMap, this);
				fChildren.push(element);
				if(fTreeMap != null){
					fTreeMap.elements.put(identifier, element);
				}
				return (element);
			}
			return (null);
		}
		/**
		 * @param index
		 * @return The node at the given index or <code>null</code> if the index is invalid.
		 */
		public TreeMapElement<T> getChildByIndex(int index){
			// Only indexes at or past the end are rejected; an error is logged and null returned.
			if(fChildren.length <= index){
				Console.error(NLS.bind(TreeMap_ERROR_INDEX_OUT_OF_RANGE, index, fChildren.length));
			}else{
				return (fChildren.get(index));
			}
			return (null);
		}
		 /**
		 * @return The index of this element in the children array of its parent or null if this tree node has no parent element.
		 */
		public Integer getIndexInParent(){
			if(this.fParent != null){
				int index = 0;
				for(TreeMapElement<T> sibling: this.fParent.fChildren.toArray()){
					if(sibling == this){
						return (index);
					}
					index ++;
				}
			}
			return (null);
		}

		/**
		 * Recursively removes sub-elements and then removes this element.
		 * That means this element does not know anything about his neighbors after this.<br> 
		 * After this step it also does not have a parent anymore, but the information about his parent is still set.<br> 
		 * For safeness it is recommended to use <code>remove()</code> instead.
		 * 
		 */
		protected void removeRecursively() {
			// A null fTreeMap marks a node as already removed, so repeated calls do nothing.
			// Children are unregistered first, but their fChildren and fParent stay set, so a
			// removed subtree keeps its shape.
			if(this.fTreeMap != null){
				for(TreeMapElement<T> child: fChildren.toArray()){
					child.removeRecursively();
				}
				this.fTreeMap.elements.remove(this.fIdentifier);
				this.fTreeMap = null;
			}
		}

		/**
		 * Removes this element and all its children from the tree.
		 */
		public void remove(){
			// Removing the root empties the whole tree instead.
			if(fTreeMap != null && fTreeMap.getRoot() == this){
				fTreeMap.clear();
			}else{
				this.removeRecursively();
				if(this.fParent != null){
					// getIndexInParent needs fParent, so this must run before fParent is cleared.
					fParent.fChildren.splice(this.getIndexInParent().intValue(), 1);
					fParent = null;
				}
			}
		}
		
		/**
		 * @return Returns the identifier.
		 */
		public String getIdentifier() {
			return fIdentifier;
		}

		/**
		 * @return Returns the treeMap.
		 */
		public TreeMap<T> getTree() {
			return fTreeMap;
		}

		/**
		 * @return Returns the parent.
		 */
		public TreeMapElement<T> getParent() {
			return fParent;
		}

		/**
		 * @return Returns the children.
		 */
		public TreeMapElement<T>[] getChildren() {
			return fChildren.toArray();
		}

		/**
		 * @param data The data to set.
		 */
		public void setData(T data) {
			fData = data;
		}
		
		/**
		 * @return Returns the data.
		 */
		public T getData() {
			return fData;
		}
	}
	/**
	 * The root element of this tree.
	 */
	private TreeMapElement<T> root;
	/**
	 * Maps element identifiers to there {@link TreeMapElement} instances.
	 */
	private final JSMap<TreeMapElement<T>> elements;
	/**
	 * If an index is outside the range of an element's children.
	 */
	private static final String TreeMap_ERROR_INDEX_OUT_OF_RANGE = "Index <${0}> is out of range <${1}>.";
	/**
	 * If an error occurred adding an element to a tree where the id already exists.
	 */
	private static final String TreeMap_ERROR_IDENTIFIER_CONFLICT = "Identifier <${0}> conflicts with existing element.";
	
	public TreeMap() {
		this.elements = new JSMap<TreeMapElement<T>>();
	}
	
	/**
	 * Sets the top most element of this tree. If there is already another element this element and all its children will be removed.
	 * @param identifier The new id for the top most element of this tree.
	 * @param data The data to set for this element.
	 * @return The newly created root
	 */
	public TreeMapElement<T> setRoot(String identifier, T data){
		// Clearing first unregisters every old identifier, so the new root id cannot conflict with
		// them.
		this.clear();
		// The root is the only element created with a null parent.
		this.root = new TreeMapElement<T>(identifier, data, this, null);
		elements.put(identifier, this.root);
		return (this.root);
	}
	/**
	 * Clears this tree. Note that all references to {@link TreeMapElement} will be lost. If you want to have a consistent tree, it is recommended
	 * to delete all items individually, starting at the leafs.
	 */
	public void clear(){
		// Unregisters everything reachable from the root and marks it detached. The map is then
		// emptied as well.
		if(this.root != null){
			this.root.removeRecursively();
			this.root.fTreeMap = null;
		}
		this.elements.clear();
		root = null;
	}
	 /**
	 * @return The size of this tree.
	 */
	public int getSize(){
		// Counts registered elements, root included; 0 when there is no root.
		return(this.elements.values().length);
	}
	/**
	 * @return The root element of this tree. Might be <code>null</code> if there is no root element.
	 */
	public TreeMapElement<T> getRoot(){
		return (this.root);
	}
	
	public TreeMapElement<T> getElementByIdentifier(String identifier) {
		return (this.elements.get(identifier));
	}
	public JSMap<TreeMapElement<T>> getElements(){
		// This is the same map used for lookups and conflict checks, not a copy.
		return (this.elements);
	}
}
