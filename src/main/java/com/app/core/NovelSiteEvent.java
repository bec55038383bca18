package com.app.core;

/**
 * Posted when a novel site is opened from the nav sites; the nav bubble closes.
 */
public class NovelSiteEvent {}
