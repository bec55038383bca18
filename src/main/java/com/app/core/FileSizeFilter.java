/*
 * A file filter that accepts only files whose length in bytes is strictly greater than the limit
 * given at construction.
 */
package com.app.core;

import java.io.File;

public class FileSizeFilter implements java.io.FileFilter {

    private long sizeLimit;

    public FileSizeFilter(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    @Override
    public boolean accept(File file) {
        return file.length() > sizeLimit;
    }
}
