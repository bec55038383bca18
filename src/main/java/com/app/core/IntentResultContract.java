package com.app.core;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Simple {@link ResultContract} that takes any {@link Intent} as input and returns an
 * {@link ActivityResult}.
 */
public final class IntentResultContract extends ResultContract<Intent, ActivityResult> {
  @NonNull
  @Override
  public Intent createIntent(@NonNull Context context, @NonNull Intent intent) {
    // The input intent is returned as the same object, and the context is not used.
    return intent;
  }

  @Override
  public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
    // The result code and intent, which may be null, are passed through unparsed.
    return new ActivityResult(resultCode, intent);
  }
}
