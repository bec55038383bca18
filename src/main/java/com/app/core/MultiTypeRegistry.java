/*
 * Holds three parallel lists so that one index identifies a registered class, its item view binder
 * and its combiner. register appends to all three lists, unregister removes from all three, and
 * the getters read by index.
 */
package com.app.core;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MultiTypeRegistry implements TypeRegistry {
  private final List<Class<?>> classes = new ArrayList<>();
  private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
  private final List<Combiner<?>> combiners = new ArrayList<>();

  @Override public ItemViewBinder<?, ?> getItemViewBinder(int index) {
    return binders.get(index);
  }

  /**
   * An exact match wins first, then the first registered supertype, otherwise -1. Example: with
   * [Object, String] registered, String gives 1 and Integer gives 0.
   */
  @Override public int indexOf(Class<?> clazz) {
    Preconditions2.requireNonNull(clazz);
    int index = classes.indexOf(clazz);
    if (index != -1) {
      return index;
    }
    for (int i = 0; i < classes.size(); i++) {
      if (classes.get(i).isAssignableFrom(clazz)) {
        return i;
      }
    }
    return -1;
  }

  @Override public boolean unregister(Class<?> clazz) {
    Preconditions2.requireNonNull(clazz);
    boolean remove = false;
    int index;
    // Removes every exact registration of the class, duplicates included; its separately
    // registered subclasses stay.
    while ((index = classes.indexOf(clazz)) != -1) {
      classes.remove(index);
      binders.remove(index);
      combiners.remove(index);
      remove = true;
    }
    return remove;
  }

  @Override public Combiner<?> getCombiner(int index) {
    return combiners.get(index);
  }

  /**
   * Duplicates are allowed; in indexOf the earlier entry wins.
   */
  @Override
  public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder,
      Combiner<T> combiner) {
    Preconditions2.requireNonNull(clazz);
    Preconditions2.requireNonNull(binder);
    Preconditions2.requireNonNull(combiner);

    classes.add(clazz);
    binders.add(binder);
    combiners.add(combiner);
  }
}
