package com.app.core;

/**
 * The parsed m3u8 playlist a VideoTaskItem may hold; nothing reads it here.
 */
public class DownloadInfo {
}
