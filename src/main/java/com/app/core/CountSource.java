/*
 * Reports a total count and an integer type code for each position.
 */
package com.app.core;

public interface CountSource {
    int getItemTypeAt(final int pos);
    int getCount();
}
