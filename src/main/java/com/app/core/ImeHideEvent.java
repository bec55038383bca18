package com.app.core;

/**
 * Asks the URL input screen to hide the soft keyboard.
 */
public class ImeHideEvent {
}
