/*
 * Empty interface with no members; implementing it adds only a type.
 */
package com.app.core

interface Marker5
