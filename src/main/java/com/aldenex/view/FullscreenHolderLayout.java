/*
 * Black FrameLayout that consumes every touch reaching its own onTouchEvent, so touches on its
 * empty area do not pass to its parent.
 */
package com.aldenex.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.drasavik.instagram.video.downloader.R;

public class FullscreenHolderLayout extends FrameLayout {
    public FullscreenHolderLayout(Context ctx) {
        super(ctx);
        setBackgroundColor(ContextCompat.getColor(ctx,R.color.black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return true;
    }
}
