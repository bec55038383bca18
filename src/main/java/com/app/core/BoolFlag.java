/*
 * Holds one boolean, created only through of(value) or off(), which starts false.
 */
package com.app.core;

public final class BoolFlag {
    private boolean value;

    private BoolFlag(boolean value) {
        this.value = value;
    }

    public static BoolFlag of(boolean value) {
        return new BoolFlag(value);
    }

    public static BoolFlag off() {
        return new BoolFlag(false);
    }
}
