package com.app.core;

/**
 * Widget holder.
 */
public final class WidgetHolder {
}
