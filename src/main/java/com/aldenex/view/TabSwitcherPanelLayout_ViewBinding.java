/*
 * Wires a TabSwitcherPanelLayout to its inflated views. The constructor looks up six views by id
 * under source and stores them in the panel's package-private fields. It also installs click
 * listeners that call the panel's three button handlers. ButterKnife.bind in the panel creates
 * this object, and unbind reverses every step and can run only once per instance.
 */
package com.aldenex.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasavik.instagram.video.downloader.R;
import com.lantanix.overview.views.Overview;

public class TabSwitcherPanelLayout_ViewBinding implements Unbinder {
    private TabSwitcherPanelLayout target;

    /**
     * Kept so that unbind can remove the click listeners after the panel's own fields have been
     * nulled.
     */
    private View viewTabRemoveAll;
    private View viewTabAdd;
    private View viewTabReturn;

    public TabSwitcherPanelLayout_ViewBinding(final TabSwitcherPanelLayout target, View source) {
        this.target = target;

        // One View variable is reused for each clickable view. findRequiredView throws with the
        // quoted field and method names when the id is absent, and castView then checks the type.
        View view;
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.tab_content_view, "field 'mContentView'", RelativeLayout.class);
        target.mOverView = Utils.findRequiredViewAsType(source, R.id.over_view, "field 'mOverView'", Overview.class);
        target.mTabControlBar = Utils.findRequiredViewAsType(source, R.id.tab_control_bar, "field 'mTabControlBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_tab_remove_all, "field 'mTvRemoveAllPage' and method 'onCloseAllTabsButtonClick'");
        target.mTvRemoveAllPage = Utils.castView(view, R.id.tv_tab_remove_all, "field 'mTvRemoveAllPage'", TextView.class);
        viewTabRemoveAll = view;
        // The debouncing listener ignores clicks arriving in quick succession, so a double tap
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseAllTabsButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tab_add, "field 'mIvAddNewPage' and method 'onNewTabButtonClick'");
        target.mIvAddNewPage = Utils.castView(view, R.id.iv_tab_add, "field 'mIvAddNewPage'", ImageView.class);
        viewTabAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewTabButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab_return, "field 'mTvReturn' and method 'onReturnButtonClick'");
        target.mTvReturn = Utils.castView(view, R.id.tv_tab_return, "field 'mTvReturn'", TextView.class);
        viewTabReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReturnButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local and nulled before clearing, so a second unbind call reaches the
        // exception instead of clearing again.
        TabSwitcherPanelLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Once these are null, the panel's null-guarded methods, hideControlBar and
        // showControlBar, return early.
        target.mContentView = null;
        target.mOverView = null;
        target.mTabControlBar = null;
        target.mTvRemoveAllPage = null;
        target.mIvAddNewPage = null;
        target.mTvReturn = null;

        viewTabRemoveAll.setOnClickListener(null);
        viewTabRemoveAll = null;
        viewTabAdd.setOnClickListener(null);
        viewTabAdd = null;
        viewTabReturn.setOnClickListener(null);
        viewTabReturn = null;
    }
}
