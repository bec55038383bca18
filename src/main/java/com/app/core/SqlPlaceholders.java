/*
 * Helpers for building SQL text. appendPlaceholders writes n comma-separated question marks, so
 * n=3 gives ?,?,?, and zero or negative n appends nothing.
 */
package com.app.core;

public class SqlPlaceholders {
    public static final String[] EMPTY_ARGS = new String[0];

    public static void appendPlaceholders(StringBuilder sb, int n) {
        for (int i = 0; i < n; i++) {
            sb.append("?");
            if (i < n - 1) {
                sb.append(",");
            }
        }
    }

    public static StringBuilder newBuilder() {
        return new StringBuilder();
    }
}
