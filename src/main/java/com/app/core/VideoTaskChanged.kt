package com.app.core

/**
 * Posted when one m3u8 task's state or progress changed.
 */
class VideoTaskChanged(val videoTaskItem: VideoTaskItem)
