/*
 * log is synchronized on the instance, so on one LoggerConfig the folder check, the file sweep and
 * the append of one line never interleave with another call's. The Builder starts with a default
 * namer, cleaner and layout, so only the folder path is required.
 */
package com.app.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends log lines to files in one folder. The file is named by the FileNamer; whenever a new
 * file is started, the files the FileCleaner picks are deleted first.
 */
public class LoggerConfig implements Formatter2 {
    private final String folderPath;
    private final FileNamer fileNamer;
    private final FileCleaner fileCleaner;
    private final PatternLayoutBase layout;
    /**
     * Null until the first call, so the first line after construction always sweeps the folder,
     * even when its file already exists.
     */
    private String currentFileName;

    private LoggerConfig(Builder builder) {
        folderPath = builder.folderPath;
        fileNamer = builder.fileNamer;
        fileCleaner = builder.fileCleaner;
        layout = builder.layout;
    }

    /**
     * Writes synchronously; a write failure drops the line.
     */
    @Override
    public synchronized void log(int level, String tag, String msg) {
        long now = System.currentTimeMillis();
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String fileName = fileNamer.fileName(now);
        // If, for example, the namer gave one name per day, lines within a day would skip this
        // block and the first line of a new day would sweep once.
        if (!fileName.equals(currentFileName)) {
            currentFileName = fileName;
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The file about to be written is kept even if the cleaner would pick it.
                    if (!file.getName().equals(fileName) && fileCleaner.shouldClean(file)) {
                        file.delete();
                    }
                }
            }
        }
        // true opens in append mode; the writer is closed after each line, which flushes it before
        // log returns.
        try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
            writer.write(layout.flatten(now, level, tag, msg));
            writer.write(Separators.lineSeparator);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final String folderPath;
        private FileNamer fileNamer = new FileNamer();
        private FileCleaner fileCleaner = new FileCleaner();
        private PatternLayoutBase layout = new LogPatternLayout();

        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNamer(FileNamer fileNamer) {
            this.fileNamer = fileNamer;
            return this;
        }

        public Builder fileCleaner(FileCleaner fileCleaner) {
            this.fileCleaner = fileCleaner;
            return this;
        }

        public Builder layout(PatternLayoutBase layout) {
            this.layout = layout;
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
