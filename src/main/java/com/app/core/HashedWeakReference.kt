/*
 * Weak reference that keeps its referent's hash code, or 0 for null, after collection.
 */
package com.app.core

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class HashedWeakReference<T>(value: T, queue: ReferenceQueue<T>) : WeakReference<T>(value, queue) {
	@JvmField
	val hash: Int = value?.hashCode() ?: 0
}
