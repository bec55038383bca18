/*
 * Declares one call that enqueues work for a UUID with Data and returns a ListenableFuture.
 */
package com.app.core;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkRequester {
   ListenableFuture<Void> enqueue(Context context, UUID uuid, androidx.work.Data result);
}
