/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.aldenex.push.desktop.util;

class EmptyPlaceholder {}
