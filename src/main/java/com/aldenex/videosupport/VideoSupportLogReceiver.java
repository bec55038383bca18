/*
 * Broadcast receiver whose onReceive has an empty body, so every intent it receives has no effect.
 */
package com.aldenex.videosupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoSupportLogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
