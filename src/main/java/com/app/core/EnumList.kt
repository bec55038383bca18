/*
 * Marks a List whose elements are constants of one enum type.
 */
package com.app.core

interface EnumList<E : Enum<E>> : List<E>
