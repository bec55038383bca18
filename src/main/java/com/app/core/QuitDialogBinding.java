/*
 * Holds typed references to the five text views of the quit dialog layout, whose root is a
 * LinearLayout. inflate creates that layout and hands it to bind. bind looks up each view by ID in
 * a fixed order and builds the binding only when all five are found; otherwise it throws, naming
 * the first missing ID. The fields are final and set once by the private constructor.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

public final class QuitDialogBinding {
    public final TextView buttonDownload;
    public final TextView downloadFromWebsite;
    public final TextView justSupportIg;
    private final LinearLayout rootView;
    public final TextView tvQuit;
    public final TextView videoDownloader;

    private QuitDialogBinding(LinearLayout rootView, TextView buttonDownload, TextView downloadFromWebsite, TextView justSupportIg, TextView tvQuit, TextView videoDownloader) {
        this.rootView = rootView;
        this.buttonDownload = buttonDownload;
        this.downloadFromWebsite = downloadFromWebsite;
        this.justSupportIg = justSupportIg;
        this.tvQuit = tvQuit;
        this.videoDownloader = videoDownloader;
    }

    public static QuitDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is inflated without attaching, so the parent only supplies layout parameters;
        // when z is true it is added here, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_quit, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static QuitDialogBinding bind(View view) {
        // i always holds the ID being looked up, so the exception names the first missing view.
        // For example, if tv_quit is absent, the message names tv_quit and the video_downloader
        // lookup never runs.
        int i = R.id.button_download;
        TextView textView = (TextView) ViewFinder.findView(view, R.id.button_download);
        if (textView != null) {
            i = R.id.download_from_website;
            TextView textView2 = (TextView) ViewFinder.findView(view, R.id.download_from_website);
            if (textView2 != null) {
                i = R.id.just_support_ig;
                TextView textView3 = (TextView) ViewFinder.findView(view, R.id.just_support_ig);
                if (textView3 != null) {
                    i = R.id.tv_quit;
                    TextView textView4 = (TextView) ViewFinder.findView(view, R.id.tv_quit);
                    if (textView4 != null) {
                        i = R.id.video_downloader;
                        TextView textView5 = (TextView) ViewFinder.findView(view, R.id.video_downloader);
                        if (textView5 != null) {
                            // The cast requires the passed root view to be a LinearLayout.
                            return new QuitDialogBinding((LinearLayout) view, textView, textView2, textView3, textView4, textView5);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }
}
