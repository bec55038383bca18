/*
 * Holds typed references to the views of the player layout, built either by inflating that layout
 * or by binding an existing root view. bind looks up each required child by ID in a fixed order.
 * It wraps the included control bar and top bar in their own binding objects. If any lookup
 * returns null, it throws a NullPointerException naming the resource of the first missing ID
 * instead of returning a partial binding. The root must be a FrameLayout, since bind casts it to
 * one.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.brivevan.lib_player2.R;

import com.drasavik.player.VideoPlayer;

public final class PlayerViewBinding {
    /**
     * The root is kept private; the other view fields are public and final and are set once in the
     * constructor.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ControlBarBinding controlBar;

    @NonNull
    public final ViewStub errorStub;

    @NonNull
    public final PlayerBinding2 topBar;

    @NonNull
    public final LinearLayout pauseContainer;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final RelativeLayout videoContainer;

    @NonNull
    public final AppCompatImageView lockButton;

    @NonNull
    public final VideoPlayer videoPlayer;

    /**
     * Private, so instances only come from bind, after every view has been found non-null.
     */
    private PlayerViewBinding(@NonNull FrameLayout rootView,
                               @NonNull ControlBarBinding controlBar, @NonNull ViewStub errorStub,
                               @NonNull PlayerBinding2 topBar, @NonNull LinearLayout pauseContainer,
                               @NonNull TextView subtitleView,
                               @NonNull RelativeLayout videoContainer,
                               @NonNull AppCompatImageView lockButton,
                               @NonNull VideoPlayer videoPlayer) {
        this.rootView = rootView;
        this.controlBar = controlBar;
        this.errorStub = errorStub;
        this.topBar = topBar;
        this.pauseContainer = pauseContainer;
        this.subtitleView = subtitleView;
        this.videoContainer = videoContainer;
        this.lockButton = lockButton;
        this.videoPlayer = videoPlayer;
    }

    @NonNull
    public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the parent only supplies layout params; when
        // attachToParent is true the root is added explicitly, and parent must then be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.layout_player_view_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerViewBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up, so after a failed lookup it identifies
        // the missing view for the error message.
        int id;
        // Labeled block: apart from the successful return, the only exit is break missingId, which
        // falls through to the exception below.
        missingId: {
            id = R.id.layout_player_controlbar;
            View controlBar = ViewFinder.findChildViewById(rootView, id);
            if (controlBar != null) {
                // The control bar is an included layout, so its root view is wrapped in its own
                // ControlBarBinding.
                ControlBarBinding binding_controlBar = ControlBarBinding.bind(controlBar);
                id = R.id.layout_player_error;
                // These casts assume each ID resolves to the expected widget type; a mismatch
                // throws ClassCastException rather than the missing-view error.
                ViewStub ErrorStub = (ViewStub) ViewFinder.findChildViewById(rootView, id);
                if (ErrorStub != null) {
                    id = R.id.layout_player_topbar;
                    View topBar = ViewFinder.findChildViewById(rootView, id);
                    if (topBar != null) {
                        PlayerBinding2 binding_topBar = PlayerBinding2.bind(topBar);
                        id = R.id.player_pause_container;
                        LinearLayout pauseContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                        if (pauseContainer != null) {
                            id = R.id.subtitle_tv;
                            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
                            if (subtitleView != null) {
                                id = R.id.video_container;
                                RelativeLayout videoContainer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                                if (videoContainer != null) {
                                    id = R.id.video_locked;
                                    AppCompatImageView videoLocked = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
                                    if (videoLocked != null) {
                                        id = R.id.video_player;
                                        VideoPlayer videoPlayer = (VideoPlayer) ViewFinder.findChildViewById(rootView, id);
                                        if (videoPlayer != null) {
                                            // Reached only when all eight lookups succeed; the
                                            // root itself is cast to FrameLayout here.
                                            return new PlayerViewBinding((FrameLayout) rootView,
                                                    binding_controlBar, ErrorStub, binding_topBar,
                                                    pauseContainer, subtitleView, videoContainer,
                                                    videoLocked, videoPlayer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if video_container is absent, id still holds R.id.video_container, and the
        // message ends with that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
