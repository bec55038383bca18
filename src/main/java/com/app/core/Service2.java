package com.app.core;

/**
 * A browser service that BrowserServiceRegistry can hold under a tag (the home page and the tab
 * controller register themselves this way).
 */
public interface Service2 extends Marker3 {
}
