package com.app.core;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A tip along the bottom of an activity whose whole text can be tapped; a tap closes the tip and
 * runs the listener.
 */
public class PermissionDialog {

    public static void showClickableTip(Activity activity, String text, final View.OnClickListener listener) {
        final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        snackbar.show();
    }
}
