/*
 * Shows the ad-block settings screen: a main switch and a notice switch backed by AdblockPrefs, a
 * blocked-count line, and a list of rule keys from AppJumpRuleStore. onCreate binds views through
 * ButterKnife, restores both switches and the counter, builds the list adapter in loadHosts and
 * only then calls applyNightMode, which needs that adapter. Switch changes are saved and reported
 * in onCheckedChanged, tapping a whole bar in onClick flips its switch, and the stats bar asks for
 * confirmation before zeroing the counter. Each list row can delete its key from the adapter list,
 * the shared map and the store.
 */
package com.aldenex.setting;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.core.AdblockPrefs;
import com.app.core.EventReporter;
import com.app.core.AppJumpRuleStore;
import com.app.core.MultiValueMap2;
import com.app.core.ResourceUtils;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click and checked-change listener, so onClick branches on the view id
 * and onCheckedChanged compares the button against the two switch fields.
 */
public class AdsBlockSettingsActivity extends SlidingActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.shadow_top)
    View mShadowTop;
    @BindView(R.id.ads_block_content)
    View mAdsBlockViewGroup;
    @BindView(R.id.ads_block_toggle_bar)
    View mAdsBlockToggleBar;
    @BindView(R.id.ads_block_toggle_text)
    TextView mAdsBlockToggleText;
    @BindView(R.id.ads_block_toggle_checkbox)
    SwitchButton mAdsBlockToggleCheckbox;
    @BindView(R.id.ads_block_hint_bar)
    View mAdsBlockHintBar;
    @BindView(R.id.ads_block_hint_text)
    TextView mAdsBlockHintText;
    @BindView(R.id.ads_block_hint_checkbox)
    SwitchButton mAdsBlockHintCheckbox;
    @BindView(R.id.ads_block_stats_bar)
    View mAdsBlockStatusBar;
    @BindView(R.id.ads_block_stats_text)
    TextView mAdsBlockStatusText;
    @BindView(R.id.ads_block_stats_status)
    TextView mAdsBlockStatus;

    @BindView(R.id.manual_ad_block_bar)
    RelativeLayout mAdBlockBar;
    @BindView(R.id.manual_ad_block_text)
    TextView mAdBlockText;
    @BindView(R.id.manual_ad_block_detail)
    ListView mAdBlockView;
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    @BindViews({R.id.divider_1, R.id.divider_2})
    List<View> mDividers;
    @BindViews({R.id.line_short_1, R.id.line_short_2})
    List<View> mShortLines;
    /**
     * Created in loadHosts and null before it; applyNightMode and onCheckedChanged both call into
     * it.
     */
    private BlockedHostAdapter adapter;

    /**
     * Row views are looked up once when a row is inflated and kept in the row's tag, so a recycled
     * row skips the findViewById calls.
     */
    private static class HostViewHolder {
        public LinearLayout root;
        public TextView host;
        public TextView status;
    }

    /**
     * One row per key of the rule map; each bind colors the row from the ad-block state read at
     * that moment and from nightMode.
     */
    private static class BlockedHostAdapter extends BaseAdapter {
        /**
         * Kept by reference, so a row delete removes the key from the map that was passed in.
         */
        private MultiValueMap2<String, Pair<String, String>> hostMap;
        /**
         * Copy of the map's keys taken once in the constructor; it fixes row order, and a key
         * removed elsewhere stays listed unless it is removed here too.
         */
        private List<String> hosts;
        private boolean nightMode;

        BlockedHostAdapter(MultiValueMap2<String, Pair<String, String>> hostMap, boolean nightMode) {
            this.hostMap = hostMap;
            this.hosts = new ArrayList<>(hostMap.keySet());
            this.nightMode = nightMode;
        }

        @Override
        public int getCount() {
            return hosts.size();
        }

        @Override
        public Object getItem(int position) {
            return hosts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when a row above is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HostViewHolder viewHolder;
            View view;

            if (convertView == null) {
                viewHolder = new HostViewHolder();
                view = LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.manual_ad_block_detail, null);
                viewHolder.root = (LinearLayout) view.findViewById(R.id.ad_block_root);
                viewHolder.host = (TextView) view.findViewById(R.id.ad_block_host);
                viewHolder.status = (TextView) view.findViewById(R.id.ad_block_status);
                // Holder is stored on the view so the else branch can reuse it for a recycled row.
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (HostViewHolder) convertView.getTag();
            }

            viewHolder.host.setText(hosts.get(position));
            // Removes the host from the list, the map and the persisted rules
            viewHolder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was last bound; a delete calls
                    // notifyDataSetChanged, which rebinds the visible rows, so with [a, b, c]
                    // tapping row 1 removes b, leaves [a, c], and row 1 is rebound to c with
                    // position 1.
                    String host = hosts.get(position);
                    hosts.remove(position);
                    hostMap.remove(host);
                    AppJumpRuleStore.getInstance().removeRule(host);
                    notifyDataSetChanged();
                }
            });

            // The stored state is read on every bind, so after a toggle plus notifyDataSetChanged
            // all rows recolor; while it is off the delete text is not clickable and uses the
            // A01_80 color.
            if (AdblockPrefs.getState()) {
                viewHolder.status.setClickable(true);
                viewHolder.status.setTextColor(ResourceUtils.getColor(R.color.A01));
                // In both branches the root's selected state follows nightMode and only the host
                // text color differs.
                if (nightMode) {
                    viewHolder.root.setSelected(true);
                    viewHolder.host.setTextColor(ResourceUtils.getColor(R.color.C011));
                } else {
                    viewHolder.root.setSelected(false);
                    viewHolder.host.setTextColor(ResourceUtils.getColor(R.color.C010));
                }
            } else {
                viewHolder.status.setClickable(false);
                viewHolder.status.setTextColor(ResourceUtils.getColor(R.color.A01_80));
                if (nightMode) {
                    viewHolder.root.setSelected(true);
                    viewHolder.host.setTextColor(ResourceUtils.getColor(R.color.C041));
                } else {
                    viewHolder.root.setSelected(false);
                    viewHolder.host.setTextColor(ResourceUtils.getColor(R.color.C040));
                }
            }

            return view;
        }

        /**
         * Redraws all rows with the new colors.
         */
        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the binding returned by ButterKnife.bind in onCreate.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsblock_settings);
        updateImmersionBar();

        // Must run after setContentView, so the ids can be found, and before any of the annotated
        // fields below are used.
        unbinder = ButterKnife.bind(this);
        mTitleBarLayout.setTitle(R.string.adb_settings_text_title);

        mAdsBlockStatusBar.setOnClickListener(this);
        mAdsBlockToggleBar.setOnClickListener(this);
        mAdsBlockHintBar.setOnClickListener(this);
        mAdsBlockToggleCheckbox.setOnCheckedChangeListener(this);
        mAdsBlockHintCheckbox.setOnCheckedChangeListener(this);
        // Listeners are attached just above, before the saved values are applied to the switches.
        mAdsBlockToggleCheckbox.setChecked(AdblockPrefs.getState());
        // The sub-switch block is shown only while the main switch is on; onCheckedChanged keeps
        // this in sync afterwards.
        findViewById(R.id.sub_switch_layout).setVisibility(mAdsBlockToggleCheckbox.isChecked() ? View.VISIBLE : View.GONE);
        mAdsBlockHintCheckbox.setChecked(AdblockPrefs.getNoticeState());
        // The key "all_calculate" must match the one reset from the stats dialog.
        mAdsBlockStatus.setText(ResourceUtils.getString4(R.string.ads_block1_count, AdblockPrefs.getCounter("all_calculate")));
        loadHosts();

        // Must follow loadHosts, because applyNightMode calls adapter.setNightMode.
        applyNightMode(mIsModeNight);
        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadHosts() {
        // Each key of this map becomes one list row.
        MultiValueMap2<String, Pair<String, String>> hostMap = AppJumpRuleStore.getInstance().getRules();
        // The empty view appears whenever the adapter has no rows, including after the last row is
        // deleted.
        mAdBlockView.setEmptyView(mEmptyView);
        adapter = new BlockedHostAdapter(hostMap, mIsModeNight);
        mAdBlockView.setAdapter(adapter);
    }

    private void applyNightMode(boolean nightMode) {
        mTitleBarLayout.setNightMode(nightMode);
        adapter.setNightMode(nightMode);
        mAdsBlockViewGroup.setSelected(nightMode);
        mShadowTop.setSelected(nightMode);
        mAdBlockBar.setBackgroundColor(ResourceUtils.getColor(nightMode ? R.color.B031 : R.color.B030));
        mAdBlockView.setDivider(ResourceUtils.getDrawable(nightMode ? R.drawable.divider_night : R.drawable.divider));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (compoundButton == mAdsBlockToggleCheckbox) {
            mAdsBlockToggleCheckbox.setAnimationDuration(300);
            if (isCheck) {
                EventReporter.trackEvent("adblock_open");
            } else {
                EventReporter.trackEvent("adblock_close");
            }
            // Saved before the adapter refresh below, so getView reads the new value when it
            // rebinds rows.
            AdblockPrefs.setState(isCheck);
            findViewById(R.id.sub_switch_layout).setVisibility(isCheck ? View.VISIBLE : View.GONE);
            // adapter is null until loadHosts runs in onCreate, so a change callback before then
            // skips the refresh.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (compoundButton == mAdsBlockHintCheckbox) {
            mAdsBlockHintCheckbox.setAnimationDuration(300);
            AdblockPrefs.setNoticeState(isCheck);
            if (isCheck) {
                EventReporter.trackEvent("adblock_notify_open");
            } else {
                EventReporter.trackEvent("adblock_notify_close");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ads_block_toggle_bar:
                // Only flips the switch; the preference write and the event for it are done in
                // onCheckedChanged.
                if (mAdsBlockToggleCheckbox.isChecked()) {
                    mAdsBlockToggleCheckbox.setChecked(false);
                } else {
                    mAdsBlockToggleCheckbox.setChecked(true);
                }
                break;
            case R.id.ads_block_hint_bar:
                if (mAdsBlockHintCheckbox.isChecked()) {
                    mAdsBlockHintCheckbox.setChecked(false);
                } else {
                    mAdsBlockHintCheckbox.setChecked(true);
                }
                break;
            // Opens a confirmation dialog; the counter is left alone unless the confirm button is
            // pressed.
            case R.id.ads_block_stats_bar:
                final CustomDialog dialog = new CustomDialog(AdsBlockSettingsActivity.this);
                dialog.show();
                dialog.setMessage(ResourceUtils.getString3(R.string.is_clear_ads_block_stats));
                dialog.setConfirmText(ResourceUtils.getString3(R.string.ads_block_stats_clear));
                dialog.setConfirmTextColorRes(R.color.A02);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        EventReporter.trackEvent("adblock_calculate_clear");
                        AdblockPrefs.resetCounter("all_calculate");
                        // After the reset the text is set with 0 directly rather than by reading
                        // the counter again.
                        mAdsBlockStatus.setText(ResourceUtils.getString4(R.string.ads_block1_count, 0));
                    }
                });
                break;
        }
    }
}
