/*
 * Mutable holder pairing an integer state code with a file; they stay 0 and null until set.
 */
package com.app.core;

import java.io.File;

public class DownloadTarget {
    private int state;

    private File file;

    public int getState() {
        return state;
    }

    public File getFile() {
        return file;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
