/*
 * Holds one connection's byte range of a download: start, end and current write position, plus an
 * id and a connection index. toContentValues maps each field to a key of the same name, and
 * toString prints the range as half-open. sumDownloadedBytes totals progress over several chunks.
 */
package com.app.core;

import android.content.ContentValues;

import java.util.List;

public class DownloadChunk {
    private int id;
    private int connectionIndex;
    private long startOffset;
    private long currentOffset;
    private long endOffset;

    public long getCurrentOffset() {
        return currentOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public int getConnectionIndex() {
        return connectionIndex;
    }

    public int getId() {
        return id;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setConnectionIndex(int connectionIndex) {
        this.connectionIndex = connectionIndex;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public ContentValues toContentValues() {
        ContentValues  cv = new ContentValues();
        cv.put("id", id);
        cv.put("connectionIndex", connectionIndex);
        cv.put("startOffset", startOffset);
        cv.put("currentOffset", currentOffset);
        cv.put("endOffset", endOffset);
        return cv;
    }

    @Override
    public String toString() {
        return com.liulishuo.filedownloader.util.FileDownloadUtils.formatString("id[%d] index[%d] range[%d, %d) current offset(%d)", id, connectionIndex, startOffset, endOffset, currentOffset);
    }

    /**
     * Adds currentOffset minus startOffset for each chunk, so a chunk starting at 100 and now at
     * 250 contributes 150. endOffset is not consulted, and an empty list gives 0.
     */
    public static long sumDownloadedBytes(List<DownloadChunk> chunks) {
        long sum = 0;
        for (DownloadChunk chunk : chunks) {
            sum += chunk.getCurrentOffset() - chunk.getStartOffset();
        }
        return sum;
    }
}
