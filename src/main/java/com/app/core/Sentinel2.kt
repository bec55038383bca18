/*
 * Empty class declaring no members, constructor arguments or state.
 */
package com.app.core

class Sentinel2
