/*
 * Writes a file through a buffer laid over a RandomAccessFile's descriptor, so writes are batched
 * in memory while seeking and resizing act on the file directly. seek flushes before moving, flush
 * also syncs to storage, and Factory opens a new writer for each file.
 */
package com.app.core;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedFileWriter implements FileStream {
    private final BufferedOutputStream buffer;
    private final RandomAccessFile randomAccessFile;

    private final FileDescriptor fileDescriptor;

    BufferedFileWriter(File file) throws IOException {
        // Mode "rw" opens the file for reading and writing, creating it if absent.
        randomAccessFile = new RandomAccessFile(file, "rw");
        fileDescriptor = randomAccessFile.getFD();
        // Both streams share one descriptor, so seek moves where buffered bytes land.
        buffer = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()));
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        this.buffer.write(buffer, offset, count);
    }

    @Override
    public void seek(long offset) throws IOException {
        // Without this flush, pending bytes would be written at the new position.
        this.buffer.flush();
        this.randomAccessFile.seek(offset);
    }

    @Override
    public void flush() throws IOException {
        buffer.flush();
        fileDescriptor.sync();

    }

    @Override
    public void truncate(long size) throws IOException {
        this.randomAccessFile.setLength(size);
    }

    @Override
    public void close() throws IOException {
        this.buffer.close();
        this.randomAccessFile.close();
    }

    public static class Factory implements DownloadChecker.FileStreamProvider {
        @Override
        public FileStream openStream(File file) throws IOException {
            return new BufferedFileWriter(file);
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

}
