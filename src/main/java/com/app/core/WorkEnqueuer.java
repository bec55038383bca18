/*
 * Contract to enqueue work identified by a UUID with WorkManager input Data, returning a
 * ListenableFuture<Void> the caller can wait on.
 */
package com.app.core;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkEnqueuer {
    ListenableFuture<Void> enqueue(Context context,
                                   UUID id,
                                   Data request);
}
