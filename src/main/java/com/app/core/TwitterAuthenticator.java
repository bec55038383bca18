/*
 * Keeps a Twitter auth config, a session callback and a request code for subclasses, which
 * implement authorize against an Activity. The constructor and the config getter are
 * package-private, so only code in this package can create instances or read the config.
 */
package com.app.core;

import android.app.Activity;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public abstract class TwitterAuthenticator
{
    private final TwitterAuthConfig authConfig;
    private final TwitterCallback<TwitterSession> sessionCallback;
    protected final int requestCode;

    TwitterAuthenticator(TwitterAuthConfig authConfig,
                         TwitterCallback<TwitterSession> sessionCallback,
                         int requestCode)
    {
        this.authConfig = authConfig;
        this.sessionCallback = sessionCallback;
        this.requestCode = requestCode;
    }

    TwitterAuthConfig getAuthConfig()
    {
        return authConfig;
    }

    public abstract boolean authorize(Activity activity);
}
