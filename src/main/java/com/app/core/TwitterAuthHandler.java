/*
 * Starts authorization by launching the Twitter SDK's OAuthActivity for a result, with the auth
 * config passed in the "auth_config" extra.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.identity.OAuthActivity;

class TwitterAuthHandler extends TwitterAuthenticator {
    TwitterAuthHandler(
            TwitterAuthConfig authConfig, TwitterCallback<TwitterSession> authCallback,
            int requestCode) {
        super(authConfig, authCallback, requestCode);
    }

    @Override
    public boolean authorize(Activity activity) {
        // Returns true as soon as the activity is launched; the outcome comes back later as the
        // activity result for requestCode.
        activity.startActivityForResult(createAuthIntent(activity), requestCode);
        return true;
    }

    Intent createAuthIntent(Activity activity) {
        final Intent authIntent = new Intent(activity, OAuthActivity.class);
        authIntent.putExtra("auth_config", getAuthConfig());
        return authIntent;
    }

}
