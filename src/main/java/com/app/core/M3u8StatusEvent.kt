package com.app.core

/**
 * Posted by M3u8DownloadManager after its m3u8 task lists changed; it carries no state.
 */
class M3u8StatusEvent
