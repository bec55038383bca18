/*
 * Generic interface over P and Q extending SelectInstance, adding no members.
 */
package com.app.core

public interface TypedAction<P, Q> : SelectInstance {
}
