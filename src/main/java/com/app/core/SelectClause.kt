/*
 * Marker interface extending SelectInstance, with type parameter Q.
 */
package com.app.core

public interface SelectClause<Q> : SelectInstance
