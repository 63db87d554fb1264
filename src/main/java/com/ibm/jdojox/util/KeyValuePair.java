package com.ibm.jdojox.util;

/**
 * Plain holder with public fields, and chaining setters for them.
 */
public class KeyValuePair<K, V> {
    public K key;
    public V value;

    /**
     * Convenience setter method for the key. Can be used like this:
     * <pre>
     * KeyValuePair&lt;String, String&gt; pair = new KeyValuePair&lt;String, String&gt;().key("foo").value("bar");
     * </pre>
     * 
     * @param key
     *            the key to set for chaining.
     * @return this instance with the new key set for chaining.
     */
    public KeyValuePair<K, V> key(K key) {
        this.key = key;
        return this;
    }
    
    /**
     * Convenience setter method for the value. Can be used like this:
     * <pre>
     * KeyValuePair&lt;String, String&gt; pair = new KeyValuePair&lt;String, String&gt;().key("foo").value("bar");
     * </pre>
     * 
     * @param value
     *            the value to set for chaining.
     * @return this instance with the new value set for chaining.
     */
    public KeyValuePair<K, V> value(V value) {
        this.value = value;
        return this;
    }
}
