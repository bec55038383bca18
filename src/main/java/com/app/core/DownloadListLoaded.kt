package com.app.core

/**
 * Posted once M3u8DownloadManager has received the task list from VideoDownloadManager.
 */
class DownloadListLoaded
