/*
 * Declares an empty class with no members or behaviour.
 */
package com.app.core

class Placeholder
