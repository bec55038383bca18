package com.app.core

/**
 * Holds one VideoTaskItem, and the reference never changes after construction.
 */
class VideoTaskHolder2(videoTaskItem: VideoTaskItem) {
    val videoTask: VideoTaskItem = videoTaskItem
}
