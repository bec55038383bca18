/*
 * Declares an internal class with no members, visible only inside this module.
 */
package com.app.core

internal class EmptyConstants {
}
