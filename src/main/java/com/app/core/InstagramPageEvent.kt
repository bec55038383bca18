package com.app.core

/**
 * Posted when the floating download button is tapped on an Instagram page; the browser parses the
 * page's post.
 */
class InstagramPageEvent
