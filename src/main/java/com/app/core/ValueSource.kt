/*
 * Merges ValueProvider and ValueFlow over one value type, adding no members.
 */
package com.app.core

interface ValueSource<V> : ValueProvider<V>, ValueFlow<V>
