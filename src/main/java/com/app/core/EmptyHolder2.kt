/*
 * Empty marker class with no fields or behavior of its own.
 */
package com.app.core

class EmptyHolder2
