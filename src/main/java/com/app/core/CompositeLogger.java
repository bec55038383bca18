/*
 * Fans each log call out to every wrapped Formatter2, in the order the loggers were passed to the
 * constructor.
 */
package com.app.core;

public class CompositeLogger implements Formatter2 {
    private Formatter2[] loggers;

    public CompositeLogger(Formatter2... loggers) {
        this.loggers = loggers;
    }

    @Override
    public void log(int level, String key, String message) {
        for (Formatter2 logger : loggers) {
            logger.log(level, key, message);
        }
    }
}
