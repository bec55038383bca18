package com.app.core;

/**
 * Options passed along when launching through an {@link ActivityLauncher}.
 */
public class ActivityOptions {

}
