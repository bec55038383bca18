/*
 * Formats a thread as "Thread: " followed by its name.
 */
package com.app.core;

public class ThreadNameFormatter implements HttpClient {

    @Override
    public String format(Thread thread) {
        return "Thread: " + thread.getName();
    }
}
