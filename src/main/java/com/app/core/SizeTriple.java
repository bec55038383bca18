/*
 * Abstract holder of three Size values; create returns a SizeTripleImpl, and the package-private
 * constructor limits subclasses to this package.
 */
package com.app.core;

import android.util.Size;

/**
 * Container for three {@link Size} entries.
 */
public abstract class SizeTriple {
    SizeTriple() {}

    public static SizeTriple create(Size first, Size second, Size third) {
        return new SizeTripleImpl(first, second, third);
    }

    public abstract Size getFirstSize();

    public abstract Size getSecondSize();

    public abstract Size getThirdSize();
}
