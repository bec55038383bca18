package com.app.core;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The Glide request managers for a context or a view.
 */
public final class GlideHelper {

    public static RequestManager requestsForContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager requestsForView(View view) {
        return Glide.with(view);
    }
}
