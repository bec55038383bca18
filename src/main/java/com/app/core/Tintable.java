/*
 * Contract for setting a tint color, a tint color list and a PorterDuff tint mode.
 */
package com.app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface Tintable {
	void setTint(int tintColor);

	void setTintList(ColorStateList tint);

	void setTintMode(PorterDuff.Mode tintMode);
}
