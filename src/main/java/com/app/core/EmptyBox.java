/*
 * Final class with no members; instances carry no state or behaviour.
 */
package com.app.core;

public final class EmptyBox {}
