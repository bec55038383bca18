/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.app.core

class Marker
