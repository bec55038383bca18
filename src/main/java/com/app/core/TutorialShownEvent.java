package com.app.core;

/**
 * Posted when the tutorial has been shown, so the home page hides its tutorial button.
 */
public class TutorialShownEvent {}
