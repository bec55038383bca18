/*
 * A hash set using open addressing with linear probing over a power-of-two array, where a null
 * cell means free. add and remove hash through spreadHash and mask with table length minus one.
 * add doubles the table through resize once size reaches threshold. remove closes the gap with a
 * backward shift, so no tombstones are left and probing can always stop at the first null.
 * getTable exposes the live array, nulls included.
 */
package com.app.core;

public final class OpenAddressSet<T> {
   T[] table; // null -> free cell
   final float loadFactor;
   int size;
   int threshold;
   int mask;

   public OpenAddressSet() {
      this(16, 0.75f);
   }

   /**
    * Multiplies by a fixed odd constant, then XORs the top 16 bits into the low ones, so masking
    * by a small table still depends on high-order bits of the hash.
    */
   static int spreadHash(int h) {
      return (h = h * -1640531527) ^ h >>> 16;
   }

   /**
    * A null element throws from hashCode; an element already present leaves the set unchanged and
    * returns false.
    */
   public boolean add(T e) {
      T[] t;
      final int mask;
      int i;
      T v;
      t = table;
      mask = this.mask;
      i = spreadHash(e.hashCode()) & mask;
      if ((v = t[i]) != null) {
         if (v.equals(e)) {
            return false;
         }
         do {
            // linear probe
            i = (i + 1) & mask;
         }
         while ((v = t[i]) != null && !v.equals(e));
         if (v != null) {
            return false;
         }
      }
      t[i] = e;
      // Grows after the insert, so with 16 cells and factor 0.75 the 12th add doubles the table to
      // 32.
      if (++size >= threshold) {
         resize();
      }
      return true;
   }

   public Object[] getTable() {
      return table;
   }

   /**
    * Walks the old array downward from its end, skipping nulls, and stops after size entries,
    * placing each at its rehashed slot in a table twice as long.
    */
   void resize() {
      T[] table;
      final T[] newTable;
      final int mask;
      int i;
      table = this.table;
      i = table.length;
      final int newLength = i << 1;
      mask = newLength - 1;
      newTable = (T[]) new Object[newLength];
      for (int remaining = size; remaining > 0; remaining--) {
         do {
            i--;
         }
         while ((table[i]) == null);
         int h = spreadHash(table[i].hashCode()) & mask;
         // Linear probe
         while (newTable[h] != null) {
            h = ++h & mask;
         }
         newTable[h] = table[i];
      }
      this.mask = mask;
      threshold = (int) (newLength * loadFactor);
      this.table = newTable;
   }

   /**
    * Back shift and remove without leaving tombstone
    *
    * @return always true
    */
   boolean backShiftRemove(int i, T[] table, int mask) {
      // An entry at j may move into the hole at i only if its home slot k lies cyclically outside
      // (i, j]; otherwise moving it would put it before its home and lookups would miss it. The
      // two branches of the test cover j beyond i and j wrapped past the end.
      size--;
      // Shift back elements that were displaced past the freed slot
      while (true) {
         int j = i + 1;
         while (true) {
            j &= mask;
            T e;
            if ((e = table[j]) == null) {
               table[i] = null; // Remove last shifted element
               return true;
            }
            final int k = spreadHash(e.hashCode()) & mask;
            if (i <= j ? i >= k || k > j : i >= k && k > j) {
               table[i] = e;
               i = j;
               break;
            }
            j++;
         }
      }
   }

   public boolean remove(T e) {
      T[] t;
      final int mask;
      int i;
      T v;
      t = table;
      mask = this.mask;
      i = spreadHash(e.hashCode()) & mask;
      if ((v = t[i]) == null) {
         return false;
      }
      if (v.equals(e)) {
         return backShiftRemove(i, t, mask);
      }
      do {
         i = (i + 1) & mask;
      }
      while ((v = t[i]) != null && !v.equals(e));
      if (v == null) {
         return false;
      }
      return backShiftRemove(i, t, mask);
   }

   public int getSize() {
      return size;
   }

   /**
    * Capacity is rounded up to a power of two so masking replaces modulo, e.g. 10 gives 16 cells,
    * mask 15 and threshold 12.
    */
   public OpenAddressSet(int initialCapacity, float loadFactor) {
      this.loadFactor = loadFactor;
      int newCapacity = io.reactivex.internal.util.Pow2.roundToPowerOfTwo(initialCapacity);
      mask = newCapacity - 1;
      threshold = (int) (loadFactor * newCapacity);
      table = (T[]) new Object[newCapacity];
   }
}
