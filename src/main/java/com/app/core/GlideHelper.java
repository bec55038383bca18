package com.app.core;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Both casts throw ClassCastException unless Glide.with returns a GlideRequests instance.
 */
public final class GlideHelper {

    public static GlideRequests requestsForContext(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests requestsForView(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
