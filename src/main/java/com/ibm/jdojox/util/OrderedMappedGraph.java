/*
 * Keeps nodes in an identifier-keyed ordered map and links them as parents and children, forming a
 * directed graph that may contain cycles. Nodes are created and placed by the graph, while edges
 * are wired by the child node, which updates the maps on both ends. Root nodes (no parents) and
 * loop heads (the lowest-index node found when a node's ancestry reaches no root) are cached in
 * two maps. Edge changes null these caches, and the two getters rebuild them lazily with a
 * memoized upward walk over every node.
 */
package com.ibm.jdojox.util;

import com.ibm.jdojo.lang.Console;
import com.ibm.jdojo.lang.DojoObject;
import com.ibm.jdojo.lang.reflection.Undefined;
import com.ibm.jdojo.util.IMappable;
import com.ibm.jdojo.util.JSArray;
import com.ibm.jdojo.util.JSMap;
import com.ibm.jdojo.util.NLS;

public class OrderedMappedGraph<T> extends DojoObject {
    /**
     * A vertex holding one element plus parent and child maps keyed by identifier; addParent and
     * removeParent keep both sides of each edge mirrored.
     */
    public static class OrderedMappedGraphNode<T> extends DojoObject implements IMappable {
        /**
         * Owning graph; assigned only by the constructor and by getGraph, which overwrites it once
         * the graph no longer holds this identifier.
         */
        private OrderedMappedGraph<T> fGraph;
        private String fIdentifier;
        private T fElement;
        private JSMap<OrderedMappedGraphNode<T>> fParents;
        private JSMap<OrderedMappedGraphNode<T>> fChildren;

        private OrderedMappedGraphNode(OrderedMappedGraph<T> graph, String identifier, T element) {
            this.fGraph = graph;
            this.fIdentifier = identifier;
            this.fElement = element;
            this.fParents = new JSMap<OrderedMappedGraphNode<T>>();
            this.fChildren = new JSMap<OrderedMappedGraphNode<T>>();
        }

        public OrderedMappedGraph<T> getGraph() {
            // The node counts as detached when its graph has no entry under its identifier, e.g.
            // after removeNodeByIdentifier; nothing sets the field back afterwards.
            if (this.fGraph == null || !this.fGraph.hasNodeWithIdentifier(this.getIdentifier())) {
                this.fGraph = Undefined.VALUE();
            }
            return this.fGraph;
        }

        public String getIdentifier() {
            return this.fIdentifier;
        }

        public int getIndex() {
            OrderedMappedGraph<T> graph = this.getGraph();
            if (graph == null) {
                return -1;
            }
            // Position in the graph's ordered map, which insertions, removals and reorderNode can
            // change.
            return graph.fMap.getIndexByIdentifier(this.getIdentifier());
        }

        public T getElement() {
            return this.fElement;
        }

        public void setElement(T element) {
            this.fElement = element;
        }

        public JSMap<OrderedMappedGraphNode<T>> getParents() {
            return this.fParents;
        }

        public JSMap<OrderedMappedGraphNode<T>> getChildren() {
            return this.fChildren;
        }

        public int getParentCount() {
            // Counts are computed from the key arrays on each call.
            return this.fParents.keys().length;
        }

        public int getChildCount() {
            return this.fChildren.keys().length;
        }

        protected boolean addParent(OrderedMappedGraphNode<T> parent) {
            // An edge that already exists is not added again, and false is returned.
            if (parent != null && !this.hasParent(parent)) {
                OrderedMappedGraph<T> graph = this.getGraph();
                // An edge is refused, returning false, when the two nodes report different graphs.
                if (graph == parent.getGraph()) {
                    if (graph != null) {
                        // Any edge change may change which nodes are roots or loop heads, so both
                        // caches are dropped and rebuilt on the next getRootNodes or
                        // getLoopHeadNodes call.
                        graph.fLoopRoots = null;
                        graph.fRoots = null;
                    }
                    parent.fChildren.put(this.getIdentifier(), this);
                    this.fParents.put(parent.getIdentifier(), parent);
                    return true;
                }
            }
            return false;
        }

        protected boolean hasParent(OrderedMappedGraphNode<T> parent) {
            // Identity test on the parent's child map, so a different node under the same
            // identifier does not count.
            if (parent.fChildren.get(this.getIdentifier()) == this) {
                return true;
            }
            return false;
        }

        protected boolean removeParent(OrderedMappedGraphNode<T> parent) {
            if (parent != null && this.hasParent(parent)) {
                OrderedMappedGraph<T> graph = this.getGraph();
                if (graph != null) {
                    graph.fLoopRoots = null;
                    graph.fRoots = null;
                }
                // Both maps are updated so that the two ends of the edge stay mirrored.
                parent.fChildren.remove(this.getIdentifier());
                this.fParents.remove(parent.getIdentifier());
                return true;
            }
            return false;
        }
    }

    /**
     * Holds every node in order under its identifier; node indexes come from here.
     */
    private OrderedMap<OrderedMappedGraphNode<T>> fMap;
    /**
     * Cached loop heads; null marks both caches as stale, which is the test
     * _setRootNodesAndLowestLoopNodes uses before rebuilding.
     */
    private JSMap<OrderedMappedGraphNode<T>> fLoopRoots;
    /**
     * Cached parentless nodes; may be null after an edge change, so writers check it first.
     */
    private JSMap<OrderedMappedGraphNode<T>> fRoots;

    public OrderedMappedGraph() {
        this.fMap = new OrderedMap<OrderedMappedGraphNode<T>>();
        this.fRoots = new JSMap<OrderedMappedGraphNode<T>>();
        this.fLoopRoots = new JSMap<OrderedMappedGraphNode<T>>();
    }

    public OrderedMappedGraphNode<T> getNodeByIdentifier(String identifier) {
        return this.fMap.getElementByIdentifier(identifier);
    }

    public OrderedMappedGraphNode<T> getNodeByIndex(int index) {
        return this.fMap.getElementByIndex(index);
    }

    public boolean hasNodeWithIdentifier(String identifier) {
        return this.fMap.hasElementWithIdentifier(identifier);
    }

    public int getSize() {
        return this.fMap.getSize();
    }

    public JSArray<OrderedMappedGraphNode<T>> getArray() {
        return new JSArray<OrderedMappedGraphNode<T>>(this.fMap.getValueArray());
    }

    private OrderedMappedGraphNode<T> _createGraphNode(String identifier, T element) {
        return new OrderedMappedGraphNode<T>(this, identifier, element);
    }

    private OrderedMappedGraphNode<T> _addNodeAtIndex(OrderedMappedGraphNode<T> parentNode,
            OrderedMappedGraphNode<T> newNode, int index) {
        // An edge is tried only when the map accepts the node; otherwise null is returned.
        if (this.fMap.addElementAtIndex(newNode.getIdentifier(), newNode, index)) {
            // With no parent, or a parent from another graph, the edge fails and the node is
            // recorded as a root directly, provided the root cache exists.
            if (!this.addRelationship(parentNode, newNode) && fRoots != null) {
                this.fRoots.put(newNode.getIdentifier(), newNode);
            }
            return newNode;
        }
        return null;
    }

    public OrderedMappedGraphNode<T> addNodeAtEnd(String identifier, T element) {
        return this._addNodeAtIndex(null, this._createGraphNode(identifier, element), this
                .getSize());
    }

    public OrderedMappedGraphNode<T> addNodeAtEndUnderParent(OrderedMappedGraphNode<T> parentNode,
            String identifier, T element) {
        return this._addNodeAtIndex(parentNode, this._createGraphNode(identifier, element), this
                .getSize());
    }

    public OrderedMappedGraphNode<T> addNodeAtIndex(String identifier, int index, T element) {
        return this._addNodeAtIndex(null, this._createGraphNode(identifier, element), index);
    }

    public OrderedMappedGraphNode<T> addNodeAtIndexUnderParent(OrderedMappedGraphNode<T> parentNode,
            String identifier, int index, T element) {
        return this._addNodeAtIndex(parentNode, this._createGraphNode(identifier, element), index);
    }

    public void reorderNode(OrderedMappedGraphNode<T> node, Integer newPosition) {
        // Null means move to the end; an out-of-range position is reported through Console.error,
        // and the node stays in place with no exception thrown.
        if (newPosition != null && (newPosition < 0 || newPosition > this.fMap.getSize() - 1)) {
            Console.error(NLS.bind(OrderedMappedGraph_ERROR_INDEX_OUT_OF_RANGE, newPosition, this
                    .getSize()));
        } else {
            // The loop heads are the lowest-index nodes of their cycles, so they are found again.
            this.fLoopRoots = null;
            int currentIndex = node.getIndex();
            if (newPosition == null) {
                if (currentIndex != this.fMap.getSize() - 1) {
                    this.fMap.removeElementByIndex(currentIndex);
                    this.fMap.addElementAtEnd(node.getIdentifier(), node);
                }
            } else if (currentIndex != newPosition) {
                // The node is taken out first, so newPosition refers to the order after removal.
                this.fMap.removeElementByIndex(currentIndex);
                this.fMap.addElementAtIndex(node.getIdentifier(), node, newPosition.intValue());
            }
        }
    }

    public boolean addRelationship(OrderedMappedGraphNode<T> parent,
            OrderedMappedGraphNode<T> child) {
        if (parent != null && child != null) {
            return child.addParent(parent);
        }
        return false;
    }

    public boolean hasRelationship(OrderedMappedGraphNode<T> parent,
            OrderedMappedGraphNode<T> child) {
        if (parent != null && child != null) {
            return child.hasParent(parent);
        }
        return false;
    }

    public boolean removeRelationship(OrderedMappedGraphNode<T> parent,
            OrderedMappedGraphNode<T> child) {
        if (parent != null && child != null) {
            return child.removeParent(parent);
        }
        return false;
    }

    private T _removeAllRelationships(OrderedMappedGraphNode<T> graphNode) {
        if (graphNode == null) {
            // A null node yields Undefined instead of an element.
            return Undefined.VALUE();
        }
        // Cutting edges in both directions keeps the neighbours' mirrored maps consistent.
        for (OrderedMappedGraphNode<T> parent : graphNode.getParents().values()) {
            this.removeRelationship(parent, graphNode);
        }
        for (OrderedMappedGraphNode<T> child : graphNode.getChildren().values()) {
            this.removeRelationship(graphNode, child);
        }
        // The node is dropped from the root cache, when that cache exists, because it no longer
        // belongs to the graph.
        if (fRoots != null) {
            this.fRoots.remove(graphNode.getIdentifier());
        }
        return graphNode.getElement();
    }

    public T removeNodeByIdentifier(String identifier) {
        return this._removeAllRelationships(this.fMap.removeElementByIdentifier(identifier));
    }

    public T removeNodeByIndex(int index) {
        return this._removeAllRelationships(this.fMap.removeElementByIndex(index));
    }

    public void clear() {
        this.fMap.clear();
        // Fresh empty maps rather than null: an empty graph has no roots or loop heads, so the
        // caches are already correct.
        this.fRoots = new JSMap<OrderedMappedGraphNode<T>>();
        this.fLoopRoots = new JSMap<OrderedMappedGraphNode<T>>();
    }

    /**
     * Walks upward through parents and returns a parentless ancestor if one is reached, otherwise
     * the lowest-index node seen in the cycle. Example: A at index 0 and B at index 1 are each
     * other's parent; starting at A marks A, visits B, meets A still unfinished and returns A, so
     * B and A both store A and A becomes the loop head.
     */
    private OrderedMappedGraphNode<T> _getRootElementWhenBranchIsLoop(
            OrderedMappedGraphNode<T> currentElement, OrderedMappedGraphNode<T> lowestElement,
            JSMap<OrderedMappedGraphNode<T>> elementsVisited) {
        // A parentless node is its own root and is returned before it is marked as visited.
        if (currentElement.getParentCount() == 0) {
            return currentElement;
        }
        // A revisit either reuses a finished result or, while the entry is still Undefined, means
        // the walk has come back round a cycle that is still in progress.
        if (elementsVisited.contains(currentElement.getIdentifier())) {
            OrderedMappedGraphNode<T> graphNode = elementsVisited.get(currentElement
                    .getIdentifier());
            if (Undefined.isDefined(graphNode)) {
                return graphNode;
            }
            return lowestElement;
        }
        // Undefined marks the node as in progress until its result is stored below.
        elementsVisited.put(currentElement.getIdentifier(), Undefined.<OrderedMappedGraphNode<T>> VALUE());

        if (currentElement.getIndex() < lowestElement.getIndex()) {
            lowestElement = currentElement;
        }
        for (OrderedMappedGraphNode<T> parent : currentElement.getParents().values()) {
            OrderedMappedGraphNode<T> lowest = this._getRootElementWhenBranchIsLoop(parent,
                    lowestElement, elementsVisited);

            // A parentless ancestor wins outright and ends the loop; otherwise the candidate with
            // the lower index is kept.
            if (lowest.getParentCount() == 0) {
                lowestElement = lowest;
                break;
            } else if (lowest.getIndex() < lowestElement.getIndex()) {
                lowestElement = lowest;
            }
        }

        // Memoizes the result so later starting nodes that reach this node reuse it instead of
        // walking again.
        elementsVisited.put(currentElement
                .getIdentifier(), lowestElement);

        return lowestElement;
    }

    private void _setRootNodesAndLowestLoopNodes() {
        // Rebuilds only when the caches were invalidated; otherwise the stored maps are reused.
        if (this.fLoopRoots == null) {
            this.fRoots = new JSMap<OrderedMappedGraphNode<T>>();
            this.fLoopRoots = new JSMap<OrderedMappedGraphNode<T>>();

            JSMap<OrderedMappedGraphNode<T>> elementsVisited = new JSMap<OrderedMappedGraphNode<T>>();

            // Every node contributes its result, and nodes that lead to the same root or head
            // collapse onto one map entry by identifier.
            for (OrderedMappedGraphNode<T> node : this.fMap.getValueArray()) {
                OrderedMappedGraphNode<T> graphNode = this._getRootElementWhenBranchIsLoop(node,
                        node, elementsVisited);
                if (graphNode.getParentCount() == 0) {
                    this.fRoots.put(graphNode.getIdentifier(), graphNode);
                } else {
                    this.fLoopRoots.put(graphNode.getIdentifier(), graphNode);
                }
            }
        }
    }

    public JSMap<OrderedMappedGraphNode<T>> getRootNodes() {
        this._setRootNodesAndLowestLoopNodes();
        // Returns the cached map itself, so changes made by a caller alter the cache until it is
        // next rebuilt.
        return this.fRoots;
    }

    public JSMap<OrderedMappedGraphNode<T>> getLoopHeadNodes() {
        this._setRootNodesAndLowestLoopNodes();
        return this.fLoopRoots;
    }

    /**
     * Message template whose ${0} and ${1} NLS.bind fills with the rejected position and the graph
     * size.
     */
    private static final String OrderedMappedGraph_ERROR_INDEX_OUT_OF_RANGE = "Index <${0}> is out of range <${1}>.";
}
