package com.app.core

/**
 * Holds one CacheRequest, and the reference never changes after construction.
 */
class VideoTaskHolder2(videoTaskItem: CacheRequest) {
    val videoTask: CacheRequest = videoTaskItem
}
