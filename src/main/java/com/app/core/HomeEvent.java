package com.app.core;

/**
 * Posted on the otto bus when the home page hands over to the browser page.
 */
public class HomeEvent {
}
