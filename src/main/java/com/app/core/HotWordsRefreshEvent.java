package com.app.core;

/**
 * Asks the home page to show the current hot word as its search hint.
 */
public class HotWordsRefreshEvent {}
