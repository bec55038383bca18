/*
 * Base for models that carry a creation time in epoch milliseconds, serialized by Gson as
 * created_at; the default constructor uses the current time.
 */
package com.app.core;

import com.google.gson.annotations.SerializedName;

public abstract class TimestampedModel {

  @SerializedName("created_at")
  protected final long createdAt;

  public TimestampedModel() {
    this(System.currentTimeMillis());
  }

  protected TimestampedModel(long creationTimeMillis) {
    createdAt = creationTimeMillis;
  }
}
