/*
 * Produces trimmed stack traces and printable trace text for error reporting. filterStackTrace
 * first drops every frame up to and including the highest-index frame belonging to Logger3's
 * package or to the given crash class, then trims what remains to a maximum length.
 * stackTraceToString renders a throwable's full trace as text, yielding "" for null or for any
 * unknown-host failure in its cause chain.
 */
package com.app.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class StackTraceUtils {

    /**
     * Package name of Logger3 including its trailing dot, so a class named a.b.Logger3 gives
     * "a.b.", and prefix matching covers that package and its subpackages.
     */
    private static final String packagePrefix = Logger3.class.getName().substring(
            0,
            Logger3.class.getName().lastIndexOf('.') + 1);

    /**
     * A maxElements of zero or less means no limit; otherwise the first maxElements frames are
     * kept, so 10 frames with a limit of 4 keep indices 0 to 3. A new array is returned in both
     * cases.
     */
    private static StackTraceElement[] trimStackTrace(StackTraceElement[] trace, int maxElements) {
        int length = trace.length;
        if (maxElements > 0) {
            length = Math.min(maxElements, length);
        }
        StackTraceElement[] str = new StackTraceElement[length];
        System.arraycopy(trace, 0, str, 0, length);

        return str;
    }

    public static StackTraceElement[] filterStackTrace(StackTraceElement[] trace, String crashClass, int maxElements) {
        return trimStackTrace(skipInternalFrames(trace, crashClass), maxElements);
    }

    /**
     * Scans from the end, so the highest-index matching frame wins and only frames after it are
     * kept. Example: with 5 frames and matches at 1 and 2, the scan stops at 2, targetIndex is 3
     * and frames 3 and 4 are returned. No match keeps all frames; a match at the last index
     * returns an empty array.
     */
    private static StackTraceElement[] skipInternalFrames(StackTraceElement[] trace, String crashClass) {
        int targetIndex = 0;
        final int length = trace.length;

        for (int i = length - 1; i >= 0; i--) {
            final String className = trace[i].getClassName();
            if (className.startsWith(packagePrefix) ||
                    ((crashClass != null) && className.startsWith(crashClass))) {
                targetIndex = i + 1;
                break;
            }
        }

        // This is the number of frames copied, from targetIndex to the end.
        final int linesToSkip = length - targetIndex;
        final StackTraceElement[] str = new StackTraceElement[linesToSkip];

        System.arraycopy(trace, targetIndex, str, 0, linesToSkip);
        return str;
    }

    /**
     * Immune to NPEs, returning "" for a null input or a network lookup failure.
     *
     * @param exception Input
     * @return Retrieved "safe" String representation
     */
    public static String stackTraceToString(final Throwable exception) {
        // Catch null pointer cases, just in case
        if (null == exception) return "";

        Throwable cause;

        // Unknown-host failures anywhere in the cause chain yield an empty trace
        for (cause = exception; cause != null; cause = cause.getCause()) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Prints the outer exception's trace, with its causes formatted by printStackTrace.
        exception.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
