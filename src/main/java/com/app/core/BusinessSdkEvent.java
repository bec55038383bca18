package com.app.core;

/**
 * Posted when a nav site asks to open a business SDK page.
 */
public class BusinessSdkEvent {}
