package com.app.core

import com.twitter.sdk.android.core.TwitterApiClient

/**
 * Holds the app's one Twitter API client, authorised as a guest, as TwitterCore does in Twitter
 * Kit. Twitter.initialize must run before apiClient is first read.
 */
class TwitterClientProvider private constructor() {

    val apiClient: TwitterApiClient by lazy { TwitterApiClient() }

    companion object {
        private val provider = TwitterClientProvider()

        @JvmStatic
        fun getInstance(): TwitterClientProvider = provider
    }
}
