/*
 * Plays a one-shot day/night switch animation as soon as it is constructed, then reports the new
 * mode and closes its host popup. initViews reads the stored mode, chooses the images and slide
 * animations for that direction, and schedules three timed steps on the switcher. The listener and
 * popup are read only when those steps run, so they must be set within 1200 and 1500 ms of
 * construction.
 */
package com.aldenex.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.drasavik.instagram.video.downloader.R;

public class NightChangeView extends RelativeLayout {
    private NightModeListener switchNightModelListener;
    PopupWindow popWindow = null;
    private ImageView upImage;
    private ImageView downImage;
    private boolean nightMode;
    private ViewSwitcher switcher;

    public NightChangeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // This flag is the mode before the switch, and the listener later receives its inverse.
        nightMode = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("reader_mode_night_53", false);
        LayoutInflater.from(getContext()).inflate(R.layout.nightchangelayout, this);

        upImage = (ImageView) findViewById(R.id.imgup);
        downImage = (ImageView) findViewById(R.id.imgdown);
        switcher = (ViewSwitcher) findViewById(R.id.change_night_switch);
        // The up image shows the current mode and the down image the target, so showNext slides
        // from the current mode to the new one.
        if (nightMode) {
            switcher.setInAnimation(getContext(), R.anim.translate_moon_in);
            switcher.setOutAnimation(getContext(), R.anim.translate_moon_out);
            upImage.setImageResource(R.drawable.img_night_pic);
            downImage.setImageResource(R.drawable.img_day_pic);
        } else {
            switcher.setInAnimation(getContext(), R.anim.translate_sun_in);
            switcher.setOutAnimation(getContext(), R.anim.translate_sun_out);
            upImage.setImageResource(R.drawable.img_day_pic);
            downImage.setImageResource(R.drawable.img_night_pic);
        }

        final Animation animIn = new AlphaAnimation(0.0f, 1.0f);
        final AlphaAnimation animOut = new AlphaAnimation(1.0f, 0.0f);
        animOut.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        animOut.setDuration(300); //fadeOut 300ms

        animIn.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        animIn.setDuration(300); //fadeIn 300ms

        // Timeline from construction: at 600 ms the switcher slides to the next image, at 1200 ms
        // it fades out and the listener is notified, and at 1500 ms the popup closes, once the 300
        // ms fade has finished.
        switcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                switcher.showNext();
            }
        }, 600);
        switcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                switcher.startAnimation(animOut);
                if (switchNightModelListener != null) {
                    switchNightModelListener.onNightModeChanged(!nightMode);
                }
            }
        }, 1200);
        switcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        }, 1500);
    }

    public void setOnSwitchNightModelListener(NightModeListener nms) {
        switchNightModelListener = nms;
    }

    public void setPop(PopupWindow pop) {
        popWindow = pop;
    }

    public interface NightModeListener {
        void onNightModeChanged(boolean isNight);
    }
}
