package com.app.core;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drasavik.instagram.video.downloader.R;

/**
 * Spins the home page's refresh icon while a refresh runs: start spins it endlessly, stop lets the
 * current turn finish, reset stops it at once.
 */
public class RefreshAnimUtils {

    public static void startRefreshAnim(Context context, ImageView icon) {
        if (context == null || icon == null) {
            return;
        }
        icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
    }

    public static void stopRefreshAnim(ImageView icon) {
        Animation animation = icon == null ? null : icon.getAnimation();
        if (animation != null) {
            animation.setRepeatCount(0);
        }
    }

    public static void resetRefreshAnim(ImageView icon) {
        if (icon != null) {
            icon.clearAnimation();
        }
    }
}
