/*
 * Empty final class; nothing is declared inside its body.
 */
package com.app.core;

public final class ReservedPlaceholderOne {
}
