package com.app.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An abstract class that defines the mapping between an {@code I} input type and a {@code O}
 * result.
 *
 * @param <I> the type of input needed to launch the contract.
 * @param <O> the result returned as an output
 *
 **/
public abstract class ResultContract<I, O> {

  /**
   * Creates an intent for the given input.
   * @param context Context to be used to create the intent.
   * @param input Input required to create the proper intent for the result.
   * @return Intent built from the input.
   */
  @NonNull
  public abstract Intent createIntent(@NonNull Context context, I input);

  /**
   * Converts a result code and intent to {@code O}.
   *
   * @param resultCode returned result code.
   * @param intent returned intent, may be {@code null}.
   * @return Output that represents the result.
   */
  public abstract O parseResult(int resultCode, @Nullable Intent intent);

  /**
   * Option to provide a synchronous mapping of the input to an output.
   *
   * Default implementation returns {@code null}
   *
   * @param context {@link Context} that can be used if needed to create output.
   * @param input {@code I} type input.
   *
   * @return {@link SynchronousResult} or {@code null}.
   */
  @Nullable
  public SynchronousResult<O> getSynchronousResult(@NonNull Context context, @SuppressWarnings("unused")
                                                                                    I input) {
    // Null means there is no synchronous answer, so the caller has to launch the intent to get a
    // result.
    return null;
  }

  /**
   * Holds a result provided without launching.
   *
   * See {@link ResultContract#getSynchronousResult(Context, Object)}
   */
  public static final class SynchronousResult<T> {
    /**
     * The value may itself be null. The wrapper tells a null result apart from
     * getSynchronousResult returning null for none.
     */
    private final T mValue;
    public SynchronousResult(T value) {
      mValue = value;
    }

    public T getValue() {
      return mValue;
    }
  }
}
