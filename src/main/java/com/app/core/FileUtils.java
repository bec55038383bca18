package com.app.core;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.drasavik.lib_base.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * File helpers: recursive delete, the local file name used for a downloaded URL, reading text
 * from assets or files as UTF-8, and a MIME type from the file extension.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes a file, or a directory with everything in it. An empty path does nothing.
     */
    public static void deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * The last path segment of the URL, without query or fragment: "http://a/b/c.png?x=1" gives
     * "c.png". A URL with no last segment gives the URL's hash, so the name is never empty; a
     * null or empty URL gives "".
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? UrlHashUtil.hash(url) : name;
    }

    /**
     * Absolute path of the file in dir named after the URL (see getFileNameFromUrl), or null when
     * no such file exists.
     */
    public static String findExistingFile(String dir, String url) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(dir, getFileNameFromUrl(url));
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * The asset's text, or "" when it cannot be read.
     */
    public static String readAsset(String path) {
        try (InputStream in = BaseApp.ctx().getAssets().open(path)) {
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The MIME type registered for the file's extension, or the wildcard type when it is unknown.
     */
    public static String getMimeType(String filePath) {
        String type = null;
        if (!TextUtils.isEmpty(filePath)) {
            String name = new File(filePath).getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            }
        }
        return type != null ? type : "*/*";
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
