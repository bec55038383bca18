package com.app.core;

/**
 * Callback for the result of an {@link ApiCall}.
 *
 * @param <T> The type associated with the {@link ApiCall} and {@link ApiResponse}.
 */
public interface ResultCallback<T> {

  /**
   * Called with the response of the call.
   */
  void onResponse(ApiCall<T> call, ApiResponse<T> response);

  /**
   * Called when the call failed.
   */
  void onFailure(ApiCall<T> call, Throwable t);
}
