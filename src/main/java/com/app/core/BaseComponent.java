/*
 * Abstract base class with no members, for subclasses to extend.
 */
package com.app.core;

abstract public class BaseComponent {
}
