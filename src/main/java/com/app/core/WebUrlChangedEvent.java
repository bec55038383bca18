package com.app.core;

/**
 * Posted when the current page's url changed, so the download button can show whether resources
 * were found for it.
 */
public class WebUrlChangedEvent {
}
