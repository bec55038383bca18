/*
 * Copies all bytes of a readable channel into a file channel, forces the content to storage and
 * closes both channels in finally.
 */
package com.app.core;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class ChannelCopier {

    public static void copyChannel(ReadableByteChannel input, FileChannel output) throws IOException {
        try {
            // On API 23 and lower it copies through streams with a 4096-byte buffer until read
            // returns -1; later versions make one transferFrom call at file position 0 with
            // Long.MAX_VALUE as the limit.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                InputStream inputStream = Channels.newInputStream(input);
                OutputStream outputStream = Channels.newOutputStream(output);
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
            } else {
                output.transferFrom(input, 0, Long.MAX_VALUE);
            }
            output.force(false);
        } finally {
            input.close();
            output.close();
        }
    }

}
