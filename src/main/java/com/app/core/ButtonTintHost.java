/*
 * Contract for setting a button's tint list and PorterDuff mode; only the list can be read back.
 */
package com.app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * 功能：按钮着色能力接口
 */
public interface ButtonTintHost {
    void setSupportButtonTintList(ColorStateList tint);

    void setSupportButtonTintMode(PorterDuff.Mode tintMode);

    ColorStateList getSupportButtonTintList();
}
