package com.app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters: of a string's UTF-8 bytes, of a file, and of what a
 * stream holds, to compare with the md5 the servers give for rules, splash images and icons.
 */
public class StreamWrapper {

    /** Same as UrlHashUtil.hash: a null string hashes as "". */
    public static String hashString(String text) {
        return UrlHashUtil.hash(text);
    }

    /** The file's MD5, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        try {
            return readAsString(new FileInputStream(file));
        } catch (IOException e) {
            Logger2.error("StreamWrapper", e);
            return null;
        }
    }

    /** Same as getFileMd5. */
    public static String computeMd5(File file) {
        return getFileMd5(file);
    }

    /** The MD5 of the stream's bytes, read to the end; the stream is closed. */
    public static String readAsString(InputStream in) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        } finally {
            in.close();
        }
    }
}
