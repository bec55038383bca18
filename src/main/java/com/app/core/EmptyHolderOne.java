/*
 * Declares an empty final class with no declared members.
 */
package com.app.core;

public final class EmptyHolderOne {
}
