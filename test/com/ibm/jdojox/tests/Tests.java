/*
 * Runs the library's tests as a GWT entry point. onModuleLoad hands one lambda per case to test,
 * and each lambda builds its own structures and checks results with eq, while thrown captures what
 * a call raises so its type can be checked. test counts outcomes in two instance fields and logs
 * each failure with its message. After the last case the totals are logged and the failure count
 * goes to done. A failing eq throws, so the rest of that case is skipped but later cases still
 * run; list, keys, ids and sorted turn inputs and structures into values that eq can compare.
 */
package com.ibm.jdojox.tests;

import com.google.gwt.core.client.EntryPoint;
import com.ibm.jdojo.lang.JavaScriptException;
import com.ibm.jdojo.lang.reflection.Undefined;
import com.ibm.jdojo.util.JSArray;
import com.ibm.jdojo.util.JSDate;
import com.ibm.jdojo.util.JSMap;
import com.ibm.jdojox.util.ArrayList;
import com.ibm.jdojox.util.Collections;
import com.ibm.jdojox.util.ICollection;
import com.ibm.jdojox.util.IIterator;
import com.ibm.jdojox.util.IList;
import com.ibm.jdojox.util.IllegalStateException;
import com.ibm.jdojox.util.JDojoX;
import com.ibm.jdojox.util.KeyValuePair;
import com.ibm.jdojox.util.OrderedMap;
import com.ibm.jdojox.util.OrderedMappedGraph;
import com.ibm.jdojox.util.OrderedMappedGraph.OrderedMappedGraphNode;
import com.ibm.jdojox.util.SortedMap;
import com.ibm.jdojox.util.TreeMap;
import com.ibm.jdojox.util.TreeMap.TreeMapElement;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsPackage;

/**
 * The library's tests, compiled to JavaScript and run in Node by run.js: a test for each job of the
 * library, then the rules and error paths that the jobs rest on. A failed check ends its test.
 */
public class Tests implements EntryPoint {
	/**
	 * Counts cases whose body returned without throwing; only test changes it.
	 */
	private int passed;
	/**
	 * Counts cases whose body threw anything, a failed eq included, and is handed to done, so 0
	 * means every case passed.
	 */
	private int failed;

	public void onModuleLoad() {
		test("ArrayList: mutators chain, keep order and find by equality", () -> {
			ArrayList<String> list = new ArrayList<String>();
			// Trace: [a,d], then addAt(1,c) gives [a,c,d], addAt(3,e) at the current size appends
			// to give [a,c,d,e], addAllAt(1,[x,b]) gives [a,x,b,c,d,e] and addAll appends the last
			// x.
			list.add("a").add("d").addAt(1, "c").addAt(3, "e").addAllAt(1, list("x", "b")).addAll(list("x"));
			eq("a,x,b,c,d,e,x", String.join(",", list));
			eq("x", list.removeAt(1));
			// After removeAt(1) the list is [a,b,c,d,e,x], so remove("x") drops the trailing x;
			// removing an absent element changes nothing and still returns the list for chaining.
			list.remove("x").remove("absent");
			eq("a,b,c,d,e", String.join(",", list));
			// The string is built at run time rather than taken from the literal, so the lookup
			// shows indexOf matching by value.
			eq(2, list.indexOf(new StringBuilder("c").toString()));
			eq(-1, list.indexOf("z"));
			eq(true, list.containsAll(list("e", "a")));
			eq(false, list.containsAll(list("a", "z")));
			eq(true, list.containsAll(new ArrayList<String>()));
			// The array is a copy: writing copy[0] leaves the list alone, and clearing the list
			// leaves the copy intact.
			String[] copy = list.toArray();
			copy[0] = "z";
			eq("a", list.at(0));
			eq(5, list.size());
			list.clear();
			eq(true, list.isEmpty());
			eq("z", copy[0]);
		});
		test("ArrayList: removeAll takes one occurrence per element, contains compares deeply", () -> {
			// One occurrence goes per argument element: [a,a,b] minus [a] is [a,b], and minus
			// [a,a,z] is [b], with the absent z ignored.
			eq("a,b", String.join(",", list("a", "a", "b").removeAll(list("a"))));
			eq("b", String.join(",", list("a", "a", "b").removeAll(list("a", "a", "z"))));
			ArrayList<String[]> arrays = new ArrayList<String[]>();
			arrays.add(new String[] { "p", "q" });
			eq(true, arrays.contains(new String[] { "p", "q" }));
			eq(false, arrays.contains(new String[] { "p" }));
			ArrayList<Object> objects = list(null, new JSMap<Object>());
			// Two distinct empty JSMaps match as plain objects, giving index 1, while null is
			// found only by null at index 0.
			eq(1, objects.indexOf(new JSMap<Object>()));
			eq(0, objects.indexOf(null));
			eq(false, list((Object) new JSMap<Object>()).contains(null));
		});
		test("ArrayList: an index out of range throws IllegalStateException", () -> {
			ArrayList<String> list = list("a", "b");
			// at and removeAt take 0 to size-1; addAt(3) on a list of size 2 is rejected. The last
			// check shows the failed calls left the list unchanged.
			eq(true, thrown(() -> list.at(-1)) instanceof IllegalStateException);
			eq(true, thrown(() -> list.at(2)) instanceof IllegalStateException);
			eq(true, thrown(() -> list.addAt(3, "c")) instanceof IllegalStateException);
			eq(true, thrown(() -> list.removeAt(2)) instanceof IllegalStateException);
			eq(true, thrown(() -> list.addAllAt(-1, list("c"))) instanceof IllegalStateException);
			eq("a,b", String.join(",", list));
		});
		test("ArrayList iteration: next, remove and for-each", () -> {
			ArrayList<String> list = list("a", "b", "c");
			IIterator<String> it = list.iterator();
			// remove needs a preceding next, and after one remove a second throws until next is
			// called again.
			eq(true, thrown(it::remove) instanceof IllegalStateException);
			eq("a", it.next());
			eq("b", it.next());
			it.remove();
			eq(true, thrown(it::remove) instanceof IllegalStateException);
			eq("c", it.next());
			eq(false, it.hasNext());
			// Reading past the end throws IllegalStateException, the same type used for index
			// errors.
			eq(true, thrown(it::next) instanceof IllegalStateException);
			eq("a,c", String.join(",", list));
			// Looping through the ICollection type shows for-each works via the interface and sees
			// the list after the iterator removed b.
			ICollection<String> collection = list;
			String seen = "";
			for (String element : collection) {
				seen += element;
			}
			eq("ac", seen);
		});
		test("List equality: any IList with equal elements in order, null matching null", () -> {
			ArrayList<String> list = list("x", null, "y");
			// equals accepts any IList, a read-only wrapper included, and needs the same length,
			// order and elements, with null differing from "z" in both directions. A plain array
			// with the same items is not equal.
			eq(true, list.equals(Collections.unmodifiableList(list("x", null, "y"))));
			eq(false, list.equals(list("y", null, "x")));
			eq(false, list.equals(list("x", "z", "y")));
			eq(false, list("x", "z", "y").equals(list));
			eq(false, list.equals(list("x", null)));
			eq(false, list.equals(new String[] { "x", null, "y" }));
		});
		test("Read-only lists: reads follow the wrapped list, mutators throw JavaScriptException", () -> {
			ArrayList<String> backing = list("a");
			IList<String> readOnly = Collections.unmodifiableList(backing);
			// The wrapper is a view: an element added to the backing list after wrapping appears
			// through it.
			backing.add("b");
			eq("a,b", String.join(",", readOnly));
			eq(1, readOnly.indexOf("b"));
			eq(true, readOnly.contains("b"));
			eq(true, readOnly.equals(list("a", "b")));
			// Each mutator of the wrapper throws JavaScriptException, unlike range errors, which
			// throw IllegalStateException. The backing list check afterwards shows nothing
			// changed.
			eq(true, thrown(() -> readOnly.add("c")) instanceof JavaScriptException);
			eq(true, thrown(() -> readOnly.addAt(0, "c")) instanceof JavaScriptException);
			eq(true, thrown(() -> readOnly.addAll(list("c"))) instanceof JavaScriptException);
			eq(true, thrown(() -> readOnly.addAllAt(0, list("c"))) instanceof JavaScriptException);
			eq(true, thrown(() -> readOnly.removeAt(0)) instanceof JavaScriptException);
			eq(true, thrown(() -> readOnly.remove("a")) instanceof JavaScriptException);
			eq(true, thrown(() -> readOnly.removeAll(list("a"))) instanceof JavaScriptException);
			eq(true, thrown(() -> readOnly.clear()) instanceof JavaScriptException);
			IIterator<String> it = readOnly.iterator();
			eq("a", it.next());
			eq(true, thrown(it::remove) instanceof JavaScriptException);
			// Wrapping a bare iterator blocks remove in the same way while next still reads the
			// backing list.
			IIterator<String> wrapped = Collections.unmodifiableIterator(backing.iterator());
			eq("a", wrapped.next());
			eq(true, thrown(wrapped::remove) instanceof JavaScriptException);
			eq("a,b", String.join(",", backing));
			IList<String> empty = Collections.emptyList();
			eq(true, empty.isEmpty());
			eq(true, thrown(() -> empty.add("a")) instanceof JavaScriptException);
		});
		test("Deep equality: IEqualable, arrays, dates, plain objects, else reference", () -> {
			// An equal list matches across a read-only wrapper, nested arrays are compared element
			// by element, and an array never equals a list with the same items.
			eq(true, JDojoX.isEqual(list("a"), Collections.unmodifiableList(list("a"))));
			eq(true, JDojoX.isEqual(new StringBuilder("ab").append("c").toString(), "abc"));
			eq(true, JDojoX.isEqual(new Object[] { "a", new String[] { "b" } }, new Object[] { "a", new String[] { "b" } }));
			eq(false, JDojoX.isEqual(new String[] { "a" }, new String[] { "a", "b" }));
			eq(false, JDojoX.isEqual(new String[] { "a" }, list("a")));
			eq(true, JDojoX.isEqual(new JSDate(1000), new JSDate(1000)));
			eq(false, JDojoX.isEqual(new JSDate(1000), new JSDate(2000)));
			// Keys are put in a different order in each map, yet they compare equal.
			JSMap<Object> first = new JSMap<Object>();
			first.put("a", "x");
			first.put("b", new String[] { "y" });
			JSMap<Object> second = new JSMap<Object>();
			second.put("b", new String[] { "y" });
			second.put("a", "x");
			eq(true, JDojoX.isEqual(first, second));
			// One extra key makes the maps unequal whichever side it is on.
			second.put("c", "z");
			eq(false, JDojoX.isEqual(first, second));
			eq(false, JDojoX.isEqual(second, first));
			// Two fresh empty TreeMaps differ, yet one tree equals itself, so such objects are
			// compared by reference.
			TreeMap<String> tree = new TreeMap<String>();
			eq(false, JDojoX.isEqual(tree, new TreeMap<String>()));
			eq(true, JDojoX.isEqual(tree, tree));
		});
		test("OrderedMap: identifiers to elements in order", () -> {
			OrderedMap<String> map = new OrderedMap<String>();
			// Trace of positions: [a,d], then c at 1 gives [a,c,d], then b at 1 gives [a,b,c,d].
			eq(true, map.addElementAtEnd("a", "A"));
			map.addElementAtEnd("d", "D");
			eq(true, map.addElementAtIndex("c", "C", 1));
			eq(true, map.addElementAtIndex("b", "B", 1));
			eq("a,b,c,d", String.join(",", map.getKeyArray()));
			eq("A,B,C,D", String.join(",", map.getValueArray()));
			eq(3, map.getIndexByIdentifier("d"));
			eq(2, map.getIndexByIdentifier("c"));
			eq("C", map.getElementByIdentifier("c"));
			eq("D", map.getElementByIndex(3));
			eq("b", map.getIdentifierByIndex(1));
			// An index past the end yields undefined rather than null or an exception, which
			// Undefined.isDefined tells apart.
			eq(false, Undefined.isDefined(map.getElementByIndex(4)));
			eq(false, Undefined.isDefined(map.getIdentifierByIndex(4)));
			eq(-1, map.getIndexByIdentifier("z"));
			eq(true, map.hasElementWithIdentifier("b"));
			// Removal shifts later indexes: d moves from 3 to 2 when b goes, then to 1 when c at
			// index 1 goes.
			eq("B", map.removeElementByIdentifier("b"));
			eq(false, map.hasElementWithIdentifier("b"));
			eq(2, map.getIndexByIdentifier("d"));
			eq("C", map.removeElementByIndex(1));
			eq(1, map.getIndexByIdentifier("d"));
			eq(2, map.getSize());
			map.clear();
			eq(0, map.getSize());
			eq(false, map.hasElementWithIdentifier("a"));
		});
		test("OrderedMap: a duplicate identifier or an index out of range gives false and changes nothing", () -> {
			OrderedMap<String> map = new OrderedMap<String>();
			map.addElementAtEnd("a", "A");
			map.addElementAtEnd("b", "B");
			eq(false, map.addElementAtEnd("a", "X"));
			eq(false, map.addElementAtIndex("b", "X", 0));
			// Index 3 on a map of size 2 is out of range, as is -1; neither call adds c.
			eq(false, map.addElementAtIndex("c", "C", 3));
			eq(false, map.addElementAtIndex("c", "C", -1));
			eq("a,b", String.join(",", map.getKeyArray()));
			eq("A,B", String.join(",", map.getValueArray()));
			eq(false, map.hasElementWithIdentifier("c"));
			// Removing a missing identifier returns undefined.
			eq(false, Undefined.isDefined(map.removeElementByIdentifier("c")));
		});
		test("OrderedMap: iteration over KeyValuePairs, with remove", () -> {
			OrderedMap<String> map = new OrderedMap<String>();
			map.addElementAtEnd("a", "A");
			map.addElementAtEnd("b", "B");
			map.addElementAtEnd("c", "C");
			String seen = "";
			// An explicit iterator is used so remove can be called; dropping b mid-loop still lets
			// c be visited, and c's index becomes 1.
			for (IIterator<KeyValuePair<String, String>> it = map.iterator(); it.hasNext();) {
				KeyValuePair<String, String> entry = it.next();
				seen += entry.key + "=" + entry.value + " ";
				if (entry.key.equals("b")) {
					it.remove();
				}
			}
			eq("a=A b=B c=C ", seen);
			eq("a,c", String.join(",", map.getKeyArray()));
			eq(1, map.getIndexByIdentifier("c"));
		});
		test("SortedMap: entries in comparator order, seeded from a JSMap", () -> {
			JSMap<Integer> seed = new JSMap<Integer>();
			seed.put("five", 5);
			seed.put("one", 1);
			seed.put("three", 3);
			// The comparator orders by value ascending, and the seed's three entries join the four
			// added afterwards.
			SortedMap<Integer> map = new SortedMap<Integer>(seed, (a, b) -> a - b);
			map.addElement("four", 4);
			map.addElement("zero", 0);
			map.addElement("nine", 9);
			map.addElement("two", 2);
			eq("zero,one,two,three,four,five,nine", keys(map));
			// In zero,one,two,three,four,five,nine the key four sits at index 4 and index 6 holds
			// nine's value 9.
			eq(4, map.getIndexByIdentifier("four"));
			eq("two", map.getIdentifierByIndex(2));
			eq(9, map.getElementByIndex(6));
			eq(3, map.getElementByIdentifier("three"));
			eq(true, map.hasElementWithIdentifier("nine"));
			eq(0, map.removeElementByIndex(0));
			eq(4, map.removeElementByIdentifier("four"));
			eq("one,two,three,five,nine", keys(map));
			eq(5, map.getSize());
			map.clear();
			eq(0, map.getSize());
		});
		test("SortedMap: a tie with the first element goes to the front, other ties after one equal element", () -> {
			// A null seed gives an empty map. Trace: b ties the first element a and goes in front,
			// then c ties the first b and goes in front, giving c,b,a.
			SortedMap<Integer> map = new SortedMap<Integer>(null, (a, b) -> a - b);
			map.addElement("a", 1);
			map.addElement("b", 1);
			map.addElement("c", 1);
			eq("c,b,a", keys(map));
			// x=3 goes after a and y=5 after x. z ties y, which is not first, so it goes after y;
			// w ties x, so it goes right after x, giving x,w,y,z.
			map.addElement("x", 3);
			map.addElement("y", 5);
			map.addElement("z", 5);
			map.addElement("w", 3);
			eq("c,b,a,x,w,y,z", keys(map));
		});
		test("TreeMap: a tree with identifiers unique across it", () -> {
			TreeMap<String> tree = new TreeMap<String>();
			TreeMapElement<String> root = tree.setRoot("root", "R");
			TreeMapElement<String> b = root.addChildAtEnd("b", "B");
			// Inserting a at index 0 pushes b from 0 to 1.
			TreeMapElement<String> a = root.addChildAtIndex("a", "A", 0);
			TreeMapElement<String> a1 = a.addChildAtIndex("a1", "A1", 0);
			eq(a, root.getChildByIndex(0));
			eq(1, b.getIndexInParent());
			eq(root, a.getParent());
			eq(2, root.getChildren().length);
			// Size counts every element at every depth: root, a, b and a1.
			eq(4, tree.getSize());
			eq(a1, tree.getElementByIdentifier("a1"));
			eq(b, tree.getElements().get("b"));
			a1.setData("changed");
			eq("changed", a1.getData());
			// A child index past the end gives null, and the root's index in its parent is null
			// rather than a number.
			eq(true, root.getChildByIndex(2) == null);
			eq(true, root.getIndexInParent() == null);
			eq(root, tree.getRoot());
		});
		test("TreeMap: conflicts and bad indexes give null; remove drops a subtree, the root empties the tree", () -> {
			TreeMap<String> tree = new TreeMap<String>();
			TreeMapElement<String> root = tree.setRoot("root", "R");
			TreeMapElement<String> a = root.addChildAtEnd("a", "A");
			TreeMapElement<String> b = root.addChildAtEnd("b", "B");
			a.addChildAtEnd("a1", "A1");
			// Identifiers are unique across the tree, so a1 under b and root anywhere are refused;
			// index 1 on a childless b is out of range. Size stays 4.
			eq(true, b.addChildAtEnd("a1", "X") == null);
			eq(true, b.addChildAtIndex("root", "X", 0) == null);
			eq(true, b.addChildAtIndex("b1", "X", 1) == null);
			eq(4, tree.getSize());
			// Removing a also removes a1, leaving root and b; b shifts to index 0 and the
			// identifier a1 is free again.
			a.remove();
			eq(2, tree.getSize());
			eq(true, tree.getElementByIdentifier("a1") == null);
			eq(0, b.getIndexInParent());
			eq(true, b.addChildAtEnd("a1", "A1") != null);
			root.remove();
			eq(0, tree.getSize());
			eq(true, tree.getRoot() == null);
			// Setting a new root replaces the whole tree: the old root and its child c go, leaving
			// size 1.
			tree.setRoot("r", "R").addChildAtEnd("c", "C");
			tree.setRoot("s", "S");
			eq(1, tree.getSize());
			tree.clear();
			eq(0, tree.getSize());
		});
		test("OrderedMappedGraph: ordered nodes with relationships", () -> {
			OrderedMappedGraph<String> graph = new OrderedMappedGraph<String>();
			// Trace of order: [a], then b appended under a gives [a,b], c at 0 gives [c,a,b], d at
			// 1 under c gives [c,d,a,b].
			OrderedMappedGraphNode<String> a = graph.addNodeAtEnd("a", "A");
			OrderedMappedGraphNode<String> b = graph.addNodeAtEndUnderParent(a, "b", "B");
			OrderedMappedGraphNode<String> c = graph.addNodeAtIndex("c", 0, "C");
			OrderedMappedGraphNode<String> d = graph.addNodeAtIndexUnderParent(c, "d", 1, "D");
			eq("c,d,a,b", ids(graph));
			eq(2, a.getIndex());
			eq(graph, d.getGraph());
			eq(true, graph.hasRelationship(a, b));
			eq(false, graph.hasRelationship(b, a));
			// An existing edge gives false; the new edge a to d gives true, so d has parents c and
			// a.
			eq(false, graph.addRelationship(a, b));
			eq(true, graph.addRelationship(a, d));
			eq(2, d.getParentCount());
			eq(2, a.getChildCount());
			eq("a,c", sorted(graph.getRootNodes()));
			eq("", sorted(graph.getLoopHeadNodes()));
			// After the c to d edge goes, d still has parent a, so the roots stay a and c.
			eq(true, graph.removeRelationship(c, d));
			eq(false, graph.hasRelationship(c, d));
			eq("a,c", sorted(graph.getRootNodes()));
			// Removing a drops its edges, so b and d lose their only parent and become roots, and
			// a no longer reports a graph.
			eq("A", graph.removeNodeByIdentifier("a"));
			eq(0, b.getParentCount());
			eq(0, d.getParentCount());
			eq(true, a.getGraph() == null);
			eq("b,c,d", sorted(graph.getRootNodes()));
			eq("C", graph.removeNodeByIndex(0));
			eq("d,b", ids(graph));
			// Index 5 on a graph of three nodes and a taken identifier both give null.
			eq(true, graph.addNodeAtIndex("x", 5, "X") == null);
			eq(true, graph.addNodeAtEnd("d", "X") == null);
			graph.clear();
			eq(0, graph.getSize());
		});
		test("OrderedMappedGraph: roots and the loop head of a parentless cycle, before and after removing from it", () -> {
			OrderedMappedGraph<String> graph = new OrderedMappedGraph<String>();
			OrderedMappedGraphNode<String> r = graph.addNodeAtEnd("r", "R");
			graph.addNodeAtEndUnderParent(r, "s", "S");
			OrderedMappedGraphNode<String> x = graph.addNodeAtEnd("x", "X");
			OrderedMappedGraphNode<String> y = graph.addNodeAtEndUnderParent(x, "y", "Y");
			OrderedMappedGraphNode<String> z = graph.addNodeAtEndUnderParent(y, "z", "Z");
			graph.addNodeAtEndUnderParent(z, "w", "W");
			// r to s is a plain chain, while the edge z to x closes the cycle x, y, z with no
			// parent from outside. Nothing in the cycle is a root, and x is reported as its loop
			// head.
			graph.addRelationship(z, x);
			eq("r", sorted(graph.getRootNodes()));
			eq("x", sorted(graph.getLoopHeadNodes()));
			// Removing y breaks the cycle: x has no children, z no parents, so z joins r as a root
			// and no loop head remains.
			graph.removeNodeByIdentifier("y");
			eq(0, x.getChildCount());
			eq(0, z.getParentCount());
			eq("r,z", sorted(graph.getRootNodes()));
			eq("", sorted(graph.getLoopHeadNodes()));
		});
		test("OrderedMappedGraph: reorderNode moves a node, keeps its edges and moves the loop head", () -> {
			OrderedMappedGraph<String> graph = new OrderedMappedGraph<String>();
			OrderedMappedGraphNode<String> a = graph.addNodeAtEnd("a", "A");
			OrderedMappedGraphNode<String> b = graph.addNodeAtEndUnderParent(a, "b", "B");
			OrderedMappedGraphNode<String> c = graph.addNodeAtEndUnderParent(b, "c", "C");
			graph.addRelationship(c, a);
			eq("a", sorted(graph.getLoopHeadNodes()));
			// Moving c to index 0 gives c,a,b, and the loop head moves from a to c; in each of
			// these cases the head is the cycle's node that comes first in order.
			graph.reorderNode(c, 0);
			eq("c,a,b", ids(graph));
			eq("c", sorted(graph.getLoopHeadNodes()));
			// A null index moves the node to the end. Index 3 on three nodes leaves the order as
			// it was, and the edges survive both moves.
			graph.reorderNode(c, null);
			eq("a,b,c", ids(graph));
			graph.reorderNode(a, 3);
			eq("a,b,c", ids(graph));
			eq(true, graph.hasRelationship(b, c));
			eq(2, c.getIndex());
		});
		test("KeyValuePair: key and value set both fields and chain", () -> {
			// key and value each set their field and return the pair, so the calls chain.
			KeyValuePair<String, Integer> pair = new KeyValuePair<String, Integer>().key("k").value(7);
			eq("k", pair.key);
			eq(7, pair.value);
		});
		// Every case has run by now, so the totals are final.
		log(passed + " passed, " + failed + " failed");
		done(failed);
	}

	/**
	 * Catching Throwable counts a failed eq and any library error alike as a failure, so one
	 * broken case cannot stop the rest.
	 */
	private void test(String name, Runnable body) {
		try {
			body.run();
			passed++;
		} catch (Throwable e) {
			failed++;
			log("FAIL " + name + ": " + e.getMessage());
		}
	}

	/**
	 * Primitive arguments are boxed, so eq(2, x) compares Integer values through equals; a null
	 * expected value matches only null.
	 */
	private static void eq(Object expected, Object actual) {
		if (expected == null ? actual != null : !expected.equals(actual)) {
			throw new RuntimeException("expected <" + expected + "> but was <" + actual + ">");
		}
	}

	/**
	 * Returns the caught throwable, or null when the call completes; instanceof on null is false,
	 * so a call that fails to throw fails its check.
	 */
	private static Throwable thrown(Runnable call) {
		try {
			call.run();
		} catch (Throwable e) {
			return e;
		}
		return null;
	}

	/**
	 * The varargs array goes to ArrayList's constructor, so list(null, x) still gives a
	 * two-element list.
	 */
	@SafeVarargs
	private static <E> ArrayList<E> list(E... elements) {
		return new ArrayList<E>(elements);
	}

	/**
	 * Joins keys in the map's iteration order, which is comparator order, with commas; an empty
	 * map gives an empty string.
	 */
	private static String keys(SortedMap<?> map) {
		String joined = "";
		for (KeyValuePair<String, ?> entry : map) {
			joined += (joined.isEmpty() ? "" : ",") + entry.key;
		}
		return joined;
	}

	/**
	 * Reads node order from getArray, so the result shows index order rather than identifier
	 * order.
	 */
	private static String ids(OrderedMappedGraph<String> graph) {
		JSArray<OrderedMappedGraphNode<String>> nodes = graph.getArray();
		String joined = "";
		for (int i = 0; i < nodes.length; i++) {
			joined += (i == 0 ? "" : ",") + nodes.get(i).getIdentifier();
		}
		return joined;
	}

	/**
	 * Keys are sorted so the result does not depend on the order in which nodes entered the map.
	 */
	private static String sorted(JSMap<?> map) {
		String[] keys = map.keys();
		java.util.Arrays.sort(keys);
		return String.join(",", keys);
	}

	/**
	 * Bound to console.log, so each line reaches Node's output.
	 */
	@JsMethod(namespace = "console")
	private static native void log(String line);

	/**
	 * Tells run.js how many tests failed.
	 */
	@JsMethod(namespace = JsPackage.GLOBAL)
	private static native void done(int failures);
}
