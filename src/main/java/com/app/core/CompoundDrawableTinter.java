package com.app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A view capable of tinting its compound drawables.
 */
public interface CompoundDrawableTinter {
    /**
     * Set tint list
     * @param tint Tint ColorStateList
     */
    void setSupportCompoundDrawablesTintList(ColorStateList tint);

    /**
     * Set tint mode
     * @param tintMode Tint mode
     */
    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
