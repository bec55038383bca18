/*
 * Renders stack frames as tab-indented tree lines. A lone frame gets a horizontal bar. Otherwise
 * each frame except the last gets a branch glyph and a line separator, and the last gets a corner
 * glyph.
 */
package com.app.core;

public class StackTraceFormatter implements StackTraceSource {

    @Override
    public String format(StackTraceElement[] stackTrace) {
        StringBuilder b = new StringBuilder(256);
        // Returns null, not empty text, for a null or empty array.
        if (stackTrace == null || stackTrace.length == 0) return null;
        if(stackTrace.length ==1){
            b.append("\t\u2500 ").append(stackTrace[0].toString());
            return b.toString();
        }
        int len = stackTrace.length;
        for (int i = 0; i < len; i++) {
            if (i != len - 1) {
                b.append("\t\u251c ");
                b.append(stackTrace[i].toString()).append(Separators.lineSeparator);
            } else {
                b.append("\t\u2514 ").append(stackTrace[i].toString());
            }
        }

        return b.toString();
    }
}
