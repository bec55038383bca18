/*
 * Hides a full-screen overlay view when a message with what equal to 0 arrives, detaching it from
 * the container passed to setOverlayContainer and clearing full-screen mode on the context. The
 * constructor loads the default shared preferences, which isReaderModeNight later reads. A static
 * helper sorts intents by their source type.
 */
package com.aldenex.preload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.app.core.IntentSourceReader;
import com.app.core.MessageCallback;
import com.app.core.ScreenUtils;
import com.aldenex.BrowserActivity;

public class PreloadDisplayController implements MessageCallback {
    private View overlayView;
    private FrameLayout overlayContainer;
    private Context context;
    private SharedPreferences preferences;

    public PreloadDisplayController(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Does nothing while the overlay or the context is null. Otherwise the context must be a
     * BrowserActivity, or the cast throws ClassCastException.
     */
    private void hideOverlay() {
        if (this.overlayView != null && this.context != null) {
            this.overlayView.setVisibility(View.GONE);
            // The parent check skips removal once the view is already detached.
            if (this.overlayView.getParent() != null) {
                this.overlayContainer.removeView(this.overlayView);
            }
            ScreenUtils.clearFullScreen((BrowserActivity) this.context);
            ScreenUtils.clearFullScreen((Activity) this.context);
        }
    }

    public static boolean isReaderModeIntent(Intent intent) {
        return IntentSourceReader.getSourceType(intent) == 1;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            hideOverlay();
        }
    }

    public boolean isReaderModeNight() {
        // Returns false when the key has never been stored.
        return this.preferences.getBoolean("reader_mode_night_53", false);
    }

    public void setOverlayContainer(FrameLayout frameLayout, boolean z) {
        this.overlayContainer = frameLayout;
    }
}
