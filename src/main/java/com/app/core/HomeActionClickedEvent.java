package com.app.core;

/**
 * Posted when the home action is tapped; the current tab goes back to the home page.
 */
public class HomeActionClickedEvent {
}
