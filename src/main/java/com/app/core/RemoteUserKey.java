package com.app.core;

/**
 * Marker for the value keys RangeKey and RemoteUserInfoKey (equals and hashCode only).
 */
interface RemoteUserKey {
}
