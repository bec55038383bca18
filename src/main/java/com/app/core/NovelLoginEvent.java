package com.app.core;

/**
 * Posted on the otto bus when the novel account logged in.
 */
public class NovelLoginEvent {
}
