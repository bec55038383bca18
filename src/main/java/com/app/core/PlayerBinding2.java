/*
 * Binds the child views of a player control layout into final fields. bind looks up six ids in a
 * fixed order and stops at the first lookup that returns null, throwing a NullPointerException
 * that names that resource. When all six are found, it wraps them together with the root, which is
 * cast to RelativeLayout. The private constructor makes bind the only way to build an instance.
 */
package com.app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.brivevan.lib_player2.R;

public final class PlayerBinding2 {
    public final AppCompatImageView backIcon;
    public final AppCompatImageView muteIcon;
    public final LinearLayout rightLayout;
    public final AppCompatImageView rotationIcon;
    private final RelativeLayout rootView;
    public final AppCompatImageView shareIcon;
    public final TextView titleText;

    private PlayerBinding2(RelativeLayout rootView2, AppCompatImageView muteIcon2, AppCompatImageView backIcon2, LinearLayout rightLayout2, AppCompatImageView shareIcon2, TextView titleText2, AppCompatImageView rotationIcon2) {
        this.rootView = rootView2;
        this.muteIcon = muteIcon2;
        this.backIcon = backIcon2;
        this.rightLayout = rightLayout2;
        this.shareIcon = shareIcon2;
        this.titleText = titleText2;
        this.rotationIcon = rotationIcon2;
    }

    public static PlayerBinding2 bind(View rootView2) {
        // id always holds the id currently being looked up, so the exception names the first
        // missing view; for example, if player_video_share is absent, the message carries that
        // resource's name and the later ids are never tried.
        int id = R.id.iv_mute;
        AppCompatImageView iv_mute = (AppCompatImageView) ViewFinder.findChildViewById(rootView2, id);
        if (iv_mute != null) {
            id = R.id.player_back;
            AppCompatImageView player_back = (AppCompatImageView) ViewFinder.findChildViewById(rootView2, id);
            if (player_back != null) {
                id = R.id.player_layout_right;
                LinearLayout layoutRight = (LinearLayout) ViewFinder.findChildViewById(rootView2, id);
                if (layoutRight != null) {
                    id = R.id.player_video_share;
                    AppCompatImageView player_video_share = (AppCompatImageView) ViewFinder.findChildViewById(rootView2, id);
                    if (player_video_share != null) {
                        id = R.id.player_video_title;
                        TextView videoTitle = (TextView) ViewFinder.findChildViewById(rootView2, id);
                        if (videoTitle != null) {
                            id = R.id.rotation_image;
                            AppCompatImageView rotation_image = (AppCompatImageView) ViewFinder.findChildViewById(rootView2, id);
                            if (rotation_image != null) {
                                // Casting the root throws ClassCastException if the bound layout's
                                // root is not a RelativeLayout.
                                return new PlayerBinding2((RelativeLayout) rootView2, iv_mute, player_back, layoutRight, player_video_share, videoTitle, rotation_image);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    /**
     * Returns the same root view that was passed to bind.
     */
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
