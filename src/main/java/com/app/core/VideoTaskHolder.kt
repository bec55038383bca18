/*
 * Holds a private VideoTaskItem and exposes nothing else.
 */
package com.app.core

class VideoTaskHolder(private val videoTaskItem: VideoTaskItem)
