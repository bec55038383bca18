package com.app.core;

public class ScanRecord {
    /**
     * Boxed, so null is a valid value; getId and setId pass it through unchanged.
     */
    public Long recordId;
    public String contents;
    public String format;
    public long timestamp;

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public ScanRecord(Long recordId, String contents, String format, long timestamp) {
        this.recordId = recordId;
        this.contents = contents;
        this.format = format;
        this.timestamp = timestamp;
    }

    /**
     * Gets the 'id' property.
     */
    public Long getId() {
        return recordId;
    }

    /**
     * Sets the 'id' property.
     */
    public void setId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * Gets the 'contents' property.
     */
    public String getContents() {
        return contents;
    }

    /**
     * Sets the 'contents' property.
     */
    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * Gets the 'format' property.
     */
    public String getFormat() {
        return format;
    }

    /**
     * Sets the 'format' property.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Gets the 'timestamp' property.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the 'timestamp' property.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves recordId, contents and format null and timestamp 0 until setters run.
     */
    public ScanRecord() {  }
}
