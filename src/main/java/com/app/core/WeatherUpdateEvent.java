package com.app.core;

/**
 * Posted when the home weather view has new weather, for the status bar to follow.
 */
public class WeatherUpdateEvent {}
