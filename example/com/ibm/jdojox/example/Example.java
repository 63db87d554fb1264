package com.ibm.jdojox.example;

import com.google.gwt.core.client.EntryPoint;
import com.ibm.jdojox.util.ArrayList;
import com.ibm.jdojox.util.IList;
import com.ibm.jdojox.util.KeyValuePair;
import com.ibm.jdojox.util.OrderedMap;
import com.ibm.jdojox.util.TreeMap;
import com.ibm.jdojox.util.TreeMap.TreeMapElement;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsPackage;

/**
 * Builds a few of the library's structures from made-up data and prints what they hold.
 */
public class Example implements EntryPoint {
	public void onModuleLoad() {
		IList<String> fruits = new ArrayList<String>().add("apple").add("cherry");
		fruits.addAt(1, "banana").remove("apple");
		log("fruits: " + String.join(", ", fruits) + "; contains cherry: " + fruits.contains("cherry"));

		OrderedMap<Integer> stock = new OrderedMap<Integer>();
		stock.addElementAtEnd("pens", 12);
		stock.addElementAtEnd("paper", 500);
		stock.addElementAtIndex("ink", 3, 1);
		// A harmless mistake that the map checks: "pens" is taken, so an error is logged and false returned.
		log("pens added twice: " + stock.addElementAtEnd("pens", 7));
		for (KeyValuePair<String, Integer> entry : stock) {
			log("stock: " + entry.key + " = " + entry.value + " at index " + stock.getIndexByIdentifier(entry.key));
		}

		TreeMap<String> company = new TreeMap<String>();
		TreeMapElement<String> root = company.setRoot("ceo", "Chief Executive");
		TreeMapElement<String> sales = root.addChildAtEnd("sales", "Sales");
		sales.addChildAtEnd("emea", "Sales EMEA");
		root.addChildAtEnd("it", "IT");
		printTree(root, "");
		log("tree size: " + company.getSize());
		done(0);
	}

	private static void printTree(TreeMapElement<String> element, String indent) {
		log("tree: " + indent + element.getIdentifier() + " (" + element.getData() + ")");
		for (TreeMapElement<String> child : element.getChildren()) {
			printTree(child, indent + "  ");
		}
	}

	/**
	 * Prints a line. System.out prints nothing once compiled, so this goes to the console directly.
	 */
	@JsMethod(namespace = "console")
	private static native void log(String line);

	/**
	 * Tells run.js that the example has finished.
	 */
	@JsMethod(namespace = JsPackage.GLOBAL)
	private static native void done(int failures);
}
