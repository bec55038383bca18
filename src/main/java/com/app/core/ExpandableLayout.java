/*
 * Sets an expanded state, returning itself for chaining, and exposes the underlying ViewGroup.
 */
package com.app.core;

import android.view.ViewGroup;

public interface ExpandableLayout {

    ExpandableLayout setExpanded(boolean expanded);

    ViewGroup getLayout();
}
