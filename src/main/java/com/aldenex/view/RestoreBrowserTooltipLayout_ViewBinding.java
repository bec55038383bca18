/*
 * ButterKnife binding for the restore tooltip. The constructor finds each required child in the
 * source view, casts it into the target's field and attaches a debouncing click listener that
 * forwards to the matching target handler. The binding keeps its own references to the three
 * clicked views, so unbind can detach their listeners and clear the target's fields; unbind may
 * run only once.
 */
package com.aldenex.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RestoreBrowserTooltipLayout_ViewBinding implements Unbinder {
    private RestoreBrowserTooltipLayout target;

    private View dismissView;

    private View restoreView;

    private View textView;

    public RestoreBrowserTooltipLayout_ViewBinding(final RestoreBrowserTooltipLayout target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the id is absent,
        // and castView does the same on a wrong view type.
        view = Utils.findRequiredView(source, R.id.text, "field 'mText' and method 'onRestoreTextClick'");
        target.mText = Utils.castView(view, R.id.text, "field 'mText'", TextView.class);
        textView = view;
        // The debouncing listener ignores further clicks until the first one has been handled on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestoreTextClick();
            }
        });
        view = Utils.findRequiredView(source, com.drasavik.instagram.video.downloader.R.id.btn_dismiss,
                "field 'mDismissView' and method 'onDismissBtnClick'");
        target.mDismissView = Utils.castView(view, com.drasavik.instagram.video.downloader.R.id.btn_dismiss,
                "field 'mDismissView'", ImageView.class);
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismissBtnClick();
            }
        });
        view = Utils.findRequiredView(source, com.drasavik.instagram.video.downloader.R.id.btn_restore,
                "field 'mRestoreBtn' and method 'onRestoreBtnClick'");
        target.mRestoreBtn = Utils.castView(view, com.drasavik.instagram.video.downloader.R.id.btn_restore,
                "field 'mRestoreBtn'", Button.class);
        restoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestoreBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        RestoreBrowserTooltipLayout target = this.target;
        // Clearing target first makes a second unbind throw instead of touching the views that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mDismissView = null;
        target.mRestoreBtn = null;

        textView.setOnClickListener(null);
        textView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
        restoreView.setOnClickListener(null);
        restoreView = null;
    }
}
