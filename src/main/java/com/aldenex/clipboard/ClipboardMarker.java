/*
 * Empty package-private type that ClipboardPopup.Builder.setMarker accepts and ignores.
 */
package com.aldenex.clipboard;

class ClipboardMarker {
}
