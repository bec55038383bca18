package com.app.core

/**
 * Posted by DownloadManager when the download queue changed; it carries no state.
 */
class QueueChangedEvent
