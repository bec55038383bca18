/** Stand-in for Twitter Kit's AccountService: GET 1.1/account/verify_credentials.json. Null arguments are left out. */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterCall;
import com.twitter.sdk.android.core.models.User;

public interface AccountService {
    TwitterCall<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail);
}
