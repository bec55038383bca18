/*
 * Adapts Callback2 into two outcomes: thrown failures are wrapped in a TwitterException,
 * non-successful responses become a TwitterApiException, and successes pass the body with its
 * response to onApiSuccess. Both overrides are final, so subclasses implement only the two hooks.
 */
package com.app.core;

import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;

public abstract class SessionCallback<T> implements Callback2<T> {

    @Override
    public final void onFailure(Request2<T> call, Throwable t) {
        this.onApiFailure(new TwitterException("Request Failure", t));
    }

    @Override
    public final void onResponse(Request2<T> call, Response2<T> response) {
        if (response.isSuccessful()) {
            this.onApiSuccess(new ResultWrapper<>(response.body(), response));
        } else {
            this.onApiFailure(new TwitterApiException(response));
        }

    }

    public abstract void onApiSuccess(ResultWrapper<T> result);

    public abstract void onApiFailure(TwitterException exception);
}
