/*
 * Non-final class with no members, left open for subclasses to extend.
 */
package com.app.core;

public class HolderBase {
}
