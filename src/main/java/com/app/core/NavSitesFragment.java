/*
 * Shows a grid of navigation sites and a bottom tab bar. When the view is created it finds its
 * views, wires a grid click listener and creates a WeakHandler with this fragment as its callback.
 * It then starts a worker thread that loads the default sites and builds the tab bar at once from
 * JSON. The worker stores its result in sitesData and posts MSG_LOAD_SITES, and handleMessage then
 * sets the version label and a new grid adapter. The click listener reads the same sitesData to
 * open the clicked site's url.
 */
package com.app.core;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.aldenex.bottomnav.BottomNavBarItemView;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.bottomnav.navbargroup.BaseBottomBarItemView;
import com.aldenex.homepages.NavSitesUtils;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.aldenex.homepages.navsiteutils.DragNavSiteGridAdapter;
import com.aldenex.homepages.view.DragGridView;
import com.aldenex.widget.RippleView;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class NavSitesFragment extends Fragment implements MessageCallback {
    private static final int MSG_LOAD_SITES = 0;

    DragGridView sitesGrid;
    DragNavSiteGridAdapter sitesAdapter;
    private TextView versionLabel;
    private TextView dataVersionLabel;
    private RippleView navBarContainer;
    private WeakHandler messageHandler;
    /**
     * Written by the worker thread and read by handleMessage and the click listener; null until
     * loading finishes.
     */
    private NavSitesEnvelop sitesData;

    private void loadSitesAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Assigned before the message is sent, so handleMessage finds the data when it
                // runs.
                sitesData = NavSitesUtils.loadDefaultSites();
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_LOAD_SITES);
                }
            }
        }).start();
    }

    /**
     * Rebuilds the bottom bar from NavConfigSource.getTabsJson() and sets the tab data version
     * label.
     */
    private void renderBottomNav() {
        // Width 0 with weight 1 gives every tab an equal share; with four tabs each takes a
        // quarter.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        List<BottomBarModel.BottomItemData> items;
        List<BaseBottomBarItemView> views = new ArrayList<>(5);
        // Cleared first so a repeated call does not stack duplicate tabs.
        navBarContainer.removeAllViews();
        BottomBarModel bottomBarModel = null;
        // A parse failure is only printed; the model stays null, so no tabs are added and the
        // label is left unchanged.
        try {
            bottomBarModel = JSON.parseObject(NavConfigSource.getTabsJson(), BottomBarModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bottomBarModel != null) {
            if ((items = bottomBarModel.data) != null && !items.isEmpty()) {
                for (BottomBarModel.BottomItemData item : items) {
                    BottomNavBarItemView v = new BottomNavBarItemView(getContext());
                    v.setLayoutParams(layoutParams);
                    v.setViewHolder(BottomNavItem.fromItemData(item));
                    v.refreshTab();
                    views.add(v);
                }
            }
            // Set whenever the model parses, even when it has no items.
            dataVersionLabel.setText("版本号：" + bottomBarModel.version);
            for (BaseBottomBarItemView v : views) {
                navBarContainer.addView(v);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores any other message, and the load message if the loader returned null.
        if (msg.what != MSG_LOAD_SITES || sitesData == null)
            return;
        if (versionLabel != null) {
            versionLabel.setText("版本号：" + sitesData.versionCode);
        }
        if (sitesData.data != null && sitesGrid != null) {
            this.sitesAdapter = new DragNavSiteGridAdapter(sitesData.data, 6, false);
            sitesGrid.setAdapter(this.sitesAdapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config_nav_sites, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        versionLabel = (TextView) view.findViewById(R.id.sites_version);
        dataVersionLabel = (TextView) view.findViewById(R.id.tv_default_tab_data_version);
        sitesGrid = (DragGridView) view.findViewById(R.id.config_sites_grid);
        sitesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the index: with three sites, a position of 3 is ignored.
                if (sitesData != null && sitesData.data != null && sitesData.data.size() > 0 &&
                        position < sitesData.data.size()) {
                    String link = sitesData.data.get(position).url;
                    ActivityUtils.openUrl(getActivity(), link);
                }
            }
        });
        navBarContainer = (RippleView) view.findViewById(R.id.bottom_nav_bar_container);
        navBarContainer.setGravity(Gravity.CENTER);
        // Created before loadSitesAsync so the worker finds a handler to post to.
        messageHandler = new WeakHandler(this);
        loadSitesAsync();
        // Runs synchronously, so the tab bar may be built before the sites arrive.
        renderBottomNav();
    }
}
