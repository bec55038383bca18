package com.app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.aldenex.BrowserActivity;
import com.aldenex.compats.CompatBrowser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs beside the home page from start() to stop(): each intent that reaches the browser goes to
 * HomeIntentHandler, and the last state the home page saved (its tabs) is kept in the file
 * "browser_state.parcel", so the next start can offer the last session again (loadState).
 */
public class StateCoordinator {
    private static final String STATE_FILE = "browser_state.parcel";

    private final HomeIntentHandler intentHandler = new HomeIntentHandler();
    private Bundle savedState;
    private boolean started;

    public static StateCoordinator create(HotWordsView homeView) {
        return new StateCoordinator();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * The file is written off the main thread, from a copy of the bundle's bytes taken now.
     */
    public void saveState(Bundle state) {
        savedState = state;
        if (state == null) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        final byte[] data;
        try {
            parcel.writeBundle(state);
            data = parcel.marshall();
        } finally {
            parcel.recycle();
        }
        final File file = new File(CompatBrowser.getApplication().getCacheDir(), STATE_FILE);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The state last saved, or null when there is none or it cannot be read.
     */
    public static Bundle loadState(Context context) {
        File file = new File(context.getCacheDir(), STATE_FILE);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            Bundle state = parcel.readBundle(StateCoordinator.class.getClassLoader());
            return state == null || state.isEmpty() ? null : state;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Intents that arrive before start() or after stop() are dropped.
     */
    public void handleIntent(Intent intent) {
        if (!started) {
            return;
        }
        BrowserActivity.HostCallback host = BrowserServiceRegistry.getInstance()
                .getService("BrowserActivity_ActivityService", BrowserActivity.HostCallback.class);
        intentHandler.handleIntent(host != null ? host.getActivity() : null, intent);
    }
}
