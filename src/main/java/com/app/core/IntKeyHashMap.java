/*
 * Maps int keys to objects with a chained hash table. The bucket is the key with its sign bit
 * cleared, modulo the table length, and entries store the raw key as their hash. The table grows
 * when the entry count reaches the threshold.
 */
package com.app.core;

public class IntKeyHashMap {
    private static class Entry {
        public int key;

        public final int hash;

        public Object value;

        public Entry next;

        protected Entry(int hash, int key, Object value, Entry next) {
            this.hash = hash;
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    private Entry[] table;
    private int count;
    private int threshold;
    private float loadFactor;

    public Object put(int key, Object value) {
        Entry tab[] = table;
        // Example: key -5 masks to 2147483643, which lands in bucket 3 of the default 20-slot
        // table.
        int hash = 0x7FFFFFFF & key; // clear the sign bit so the index is non-negative
        int index = hash % tab.length;
        for (Entry e = tab[index]; e != null; e = e.next) {
            // Because each entry's hash equals its raw key, this check matches keys exactly.
            if (e.hash == key) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }

        // The table only grows when a new key is added. With the defaults (capacity 20, load 0.75,
        // threshold 15), the 16th new key triggers a rehash to capacity 41 with threshold 30.
        if (count >= threshold) {
            rehash();
            tab = table;
            index = hash % tab.length;
        }
        tab[index] = new Entry(key, key, value, tab[index]);
        count++;
        return null;
    }

    protected void rehash() {
        Entry[] oldMap = table;
        int oldCapacity = oldMap.length;
        int newCapacity = oldCapacity * 2 + 1;
        Entry[] newMap = new Entry[newCapacity];

        threshold = (int) (newCapacity * loadFactor);
        table = newMap;

        // Each entry moves to the front of its new bucket, so the order within a chain can
        // reverse.
        for (int i = oldCapacity ; i-- > 0 ;) {
            for (Entry old = oldMap[i]; old != null;) {
                Entry e = old;
                old = old.next;

                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                e.next = newMap[index];
                newMap[index] = e;
            }
        }
    }

    public IntKeyHashMap(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: " +
                    initialCapacity);
        if (loadFactor <= 0)
            throw new IllegalArgumentException("Illegal Load: "+loadFactor);

        // A zero capacity is raised to 1 so the modulo in put never divides by zero.
        if (initialCapacity == 0)
            initialCapacity = 1;
        this.loadFactor = loadFactor;
        table = new Entry[initialCapacity];
        threshold = (int)(initialCapacity * loadFactor);
    }

    public IntKeyHashMap() {
        this(20, 0.75f);
    }
}
