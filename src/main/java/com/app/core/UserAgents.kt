package com.app.core

/**
 * The user agent of the Instagram requests that must look like the Instagram app's in-app browser.
 */
object UserAgents {
    const val userAgent =
        "Mozilla/5.0 (iPhone; CPU iPhone OS 14_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 Instagram 169.0.0.22.128 (iPhone12,1; iOS 14_3; en_US; en-US; scale=2.00; 828x1792; 263165587)"
}
