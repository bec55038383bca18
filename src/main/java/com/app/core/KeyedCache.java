/*
 * Extends LinkedEntryMap with a HashMap from key to node, which serves getNode, contains and
 * getEntry. put keeps the first value stored for a key and returns it instead of replacing it.
 * remove clears the key from both the base structure and the index.
 */
package com.app.core;

import java.util.HashMap;
import java.util.Map;

public class KeyedCache<K, V> extends LinkedEntryMap<K, V> {

	private HashMap<K, Node<K, V>> entries = new HashMap<K, Node<K, V>>();

	public boolean contains(K key) {
		return entries.containsKey(key);
	}

	@Override
	protected Node<K, V> getNode(K key) {
		return entries.get(key);
	}

	@Override
	public V put(K key, V obj) {
		Node<K, V> node = getNode(key);
		if (node != null)
			return node.value;
		entries.put(key, addNode(key, obj));
		return null;
	}

	@Override
	public V remove(K key) {
		V value = super.remove(key);
		entries.remove(key);
		return value;
	}

    // 获取实体
	public Map.Entry<K, V> getEntry(K key) {
		if (contains(key))
			return entries.get(key).linkedEntry;
		return null;
	}

}
