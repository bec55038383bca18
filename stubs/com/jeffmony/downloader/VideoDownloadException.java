// Stand-in for com.jeffmony.downloader.VideoDownloadException (jeffmony VideoDownloader library):
// the exception raised for download and playlist failures.
package com.jeffmony.downloader;

public class VideoDownloadException extends Exception {

    public VideoDownloadException(String message) {
        super(message);
    }
}
