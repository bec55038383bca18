/** Stand-in for Twitter Kit's StatusesService: GET 1.1/statuses/show.json. Null arguments are left out. */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterCall;
import com.twitter.sdk.android.core.models.Tweet;

public interface StatusesService {
    TwitterCall<Tweet> show(Long id, Boolean trimUser, Boolean includeMyRetweet, Boolean includeEntities);
}
