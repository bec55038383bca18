package com.app.core;

/**
 * Posted when the input-record list is scrolled or one of its rows is opened.
 */
public class UrlListInteractionEvent {
}
