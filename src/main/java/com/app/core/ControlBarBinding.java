/*
 * Wraps an inflated control bar. bind looks up every child view once by id and throws if any one
 * is missing, so a built binding always holds all eight views. Callers then use the public final
 * fields directly, with no further lookups, and use getRoot for the outer LinearLayout.
 */
package com.app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.brivevan.lib_player2.R;

/**
 * Typed references to the player's control bar (layout_player_controlbar), each looked up once by
 * id.
 */
public final class ControlBarBinding {
    /**
     * Private and exposed only through getRoot, unlike the child views, which are public fields.
     */
    private final LinearLayout rootView;
    public final SeekBar seekBar;
    public final FrameLayout touchArea;
    public final AppCompatImageView playButton;
    public final AppCompatImageView seekBackButton;
    public final AppCompatImageView seekForwardButton;
    public final AppCompatImageView fullscreenButton;
    public final TextView currentTime;
    public final TextView totalTime;

    private ControlBarBinding(LinearLayout rootView, SeekBar seekBar, FrameLayout touchArea,
                              AppCompatImageView playButton, AppCompatImageView seekBackButton,
                              AppCompatImageView seekForwardButton,
                              AppCompatImageView fullscreenButton, TextView currentTime,
                              TextView totalTime) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.touchArea = touchArea;
        this.playButton = playButton;
        this.seekBackButton = seekBackButton;
        this.seekForwardButton = seekForwardButton;
        this.fullscreenButton = fullscreenButton;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
    }

    /**
     * Required ids are checked in order; the first one missing goes by its resource name into the
     * exception.
     */
    public static ControlBarBinding bind(View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves the id of the view that was
        // missing. The block ends normally only by returning the binding, so any code after it
        // runs only after a break.
        missingId: {
            // The order of the lookups decides which id is reported. If both the seek bar and the
            // total time view are missing, the message names player_seekbar, the first one
            // checked.
            id = R.id.player_seekbar;
            SeekBar seekBar = ViewFinder.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.player_touch_area;
            FrameLayout touchArea = ViewFinder.findChildViewById(rootView, id);
            if (touchArea == null) {
                break missingId;
            }
            id = R.id.player_play;
            AppCompatImageView playButton = ViewFinder.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.player_seek_back;
            AppCompatImageView seekBackButton = ViewFinder.findChildViewById(rootView, id);
            if (seekBackButton == null) {
                break missingId;
            }
            id = R.id.player_seek_forward;
            AppCompatImageView seekForwardButton = ViewFinder.findChildViewById(rootView, id);
            if (seekForwardButton == null) {
                break missingId;
            }
            id = R.id.player_fullscreen;
            AppCompatImageView fullscreenButton = ViewFinder.findChildViewById(rootView, id);
            if (fullscreenButton == null) {
                break missingId;
            }
            id = R.id.player_current_time;
            TextView currentTime = ViewFinder.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }
            id = R.id.player_total_time;
            TextView totalTime = ViewFinder.findChildViewById(rootView, id);
            if (totalTime == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ControlBarBinding((LinearLayout) rootView, seekBar, touchArea, playButton,
                    seekBackButton, seekForwardButton, fullscreenButton, currentTime, totalTime);
        }
        // getResourceName returns the full "package:type/entry" form, so the message ends with
        // something like ":id/player_play".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The same view that was passed to bind, cast to LinearLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
