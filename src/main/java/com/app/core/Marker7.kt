/*
 * Declares an empty interface with no members, usable as a type marker.
 */
package com.app.core

interface Marker7
