/*
 * Declares FallbackSiteRule as a subclass of EmptyMarker5 that adds no members.
 */
package com.app.core

internal class FallbackSiteRule : EmptyMarker5()
