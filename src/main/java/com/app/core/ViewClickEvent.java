package com.app.core;

import android.view.View;

/**
 * Posted when the floating download button of a web page is tapped; carries the button.
 */
public class ViewClickEvent {
    private final View view;

    public ViewClickEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
