package com.app.core;

import com.google.common.base.Preconditions;

/**
 * Holds a single non-null value.
 */
public final class ObjectHolder<T> implements ValueSupplier<T> {

	// Object being held
	private final T value;

	/** Create ObjectHolder */
	public ObjectHolder(T object) {
		// A null argument fails here with NullPointerException naming "object", so getValue never
		// returns null.
		value = Preconditions.checkNotNull(object, "object");
	}

	@Override
	public T apply(Object o) {
		return null;
	}

	@Override
	public T getValue() {
		return value;
	}


}
