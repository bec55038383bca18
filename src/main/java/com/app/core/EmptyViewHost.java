/*
 * Single-method contract that passes one View to an implementer.
 */
package com.app.core;

import android.view.View;

public interface EmptyViewHost {
    void setEmptyViewInternal(View emptyView);
}
