/*
 * Supplies a TimedLabelProvider that ignores its index and time arguments, returns the string
 * given at construction, and never reports itself expired.
 */
package com.app.core;

public class ConstantStringSource implements TimedLabelProvider {
    private final String text;

    public ConstantStringSource(String text) {
        this.text = text;
    }

    @Override
    public String formatTime(int index, long time) {
        return this.text;
    }

    @Override
    public boolean isExpired() {
        return false;
    }
}
