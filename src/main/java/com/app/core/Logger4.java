/*
 * Picks one shared logger when the class loads. If android.os.Build can be loaded, it is the
 * Android variant, which prints through Log.w with the tag XLog; otherwise it is the base class,
 * which prints to standard output. Callers reach it through getInstance, and each variant supplies
 * its own formatter through newFormatter.
 */
package com.app.core;

import android.util.Log;

public class Logger4 {

    private final static Logger4 instance = createInstance();

    private static Logger4 createInstance() {
        try {
            // Only whether the lookup succeeds matters: finding the class is taken to mean the
            // code runs on Android.
            Class.forName("android.os.Build");
            return new AndroidLogger();
        } catch (
                ClassNotFoundException e) {
            // Can't load android.os.Build, so we're being run outside of Android.
        }
        return new Logger4();
    }

    public static Logger4 getInstance() {
        return instance;
    }

    Logger newFormatter() {
        return new DefaultFormatter();
    }

    String getLineSeparator() {
        return System.lineSeparator();
    }

    public void print(String msg) {
        System.out.println(msg);
    }

    static class AndroidLogger extends Logger4 {
        @Override
        Logger newFormatter() {
            return new AndroidFormatter();
        }

        @Override
        String getLineSeparator() {
            return System.lineSeparator();
        }

        @Override
        public void print(String msg) {
            Log.w("XLog", msg);
        }
    }
}
