/*
 * Checks the downloader's naming helpers. UrlUtils.guessFileName prefers a filename given in the
 * Content-Disposition header over the URL path. DownloadHelpers.generateFileName returns a free
 * path unchanged and adds a number before the extension when the path is already taken.
 */
package com.aldenex.downloadprovider;

import static org.junit.Assert.assertEquals;

import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.webframe.UrlUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The browser downloader's file names: from the URL or the headers, and a name taken twice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileNameRulesTest {

    @Test
    public void namesComeFromHeadersThenUrl() {
        // The URL's last segment "get" carries no extension, and the header's filename wins,
        // giving "report.pdf".
        assertEquals("report.pdf", UrlUtils.guessFileName("http://files.example/get?id=3",
                "attachment; filename=\"report.pdf\"", "application/pdf"));
        // With no header, the name is taken from the URL's last path segment.
        assertEquals("movie.mp4", UrlUtils.guessFileName("http://files.example/v/movie.mp4", null, "video/mp4"));
    }

    @Test
    public void aNameTakenTwiceGetsANumber() throws Exception {
        File dir = Files.createTempDirectory("downloads").toFile();
        String wanted = new File(dir, "cat.jpg").getPath();
        assertEquals(wanted, DownloadHelpers.generateFileName(wanted, "image/jpeg"));
        // Creating the file takes the name, so the next call turns cat.jpg into cat-1.jpg in the
        // same folder.
        new File(wanted).createNewFile();
        assertEquals(new File(dir, "cat-1.jpg").getPath(), DownloadHelpers.generateFileName(wanted, "image/jpeg"));
    }
}
