/*
 * Stores a lifecycle provider on a view under the AndroidX view-tree lifecycle-owner tag id.
 */
package com.app.core;

import android.view.View;

import androidx.lifecycle.runtime.R;

public class ViewLifecycleTagger {
    public static void set(View view, LifecycleProvider lifecycleOwner) {
        view.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner);
    }
}
