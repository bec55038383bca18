/*
 * Connects a page's file input to the system picker. open() keeps the page's callback and starts a
 * GET_CONTENT chooser. handleResult turns the returned intent into a Uri array, answers the kept
 * callback and clears it, then sets done.
 */
package com.aldenex.webframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.app.core.BrowserWindow;

/**
 * A page's file input: picks files with the system chooser (request code 4) and hands the result
 * to the page's callback. Every chooser is answered once, with null when cancelled.
 */
public class FileChooser {
    static final int REQUEST_CODE = 4;

    private final BrowserWindow controller;
    private ValueCallback<Uri[]> callback;
    private boolean done;

    public FileChooser(BrowserWindow controller) {
        this.controller = controller;
    }

    public boolean isDone() {
        return done;
    }

    public void open(ValueCallback<Uri[]> callback, String acceptType, String capture) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type falls back to any file type; any other value is used as the MIME
        // type as given.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        Activity activity = controller.getActivity();
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            handleResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * The chooser's answer: the picked file (or files), or null.
     */
    public void handleResult(int resultCode, Intent intent) {
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // A multiple selection comes back as ClipData and a single one in getData, so ClipData
            // is checked first.
            if (intent.getClipData() != null) {
                result = new Uri[intent.getClipData().getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = intent.getClipData().getItemAt(i).getUri();
                }
            } else if (intent.getData() != null) {
                result = new Uri[]{intent.getData()};
            }
        }
        if (callback != null) {
            callback.onReceiveValue(result);
            // Cleared so that a later result cannot answer the same page callback a second time.
            callback = null;
        }
        done = true;
    }
}
