package com.app.core;

/**
 * Posted on the otto bus when the home menu popup is asked to open.
 */
public class OpenMenuPopEvent {
}
