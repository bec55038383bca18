/*
 * Shows the advanced settings screen, where each toggle takes its starting state from BooleanPrefs
 * or LocalServerState in onCreate. Clicking a row flips its SwitchButton, writes the new value
 * back and, for some rows, reports an event through EventReporter. ButterKnife binds the views and
 * click handlers in onCreate and releases them in onDestroy, so the bound fields can be used only
 * between those two calls. The search engine row opens a dialog whose RecyclerView is filled by
 * the inner SearchEngineAdapter. Picking an item saves it as the default engine through
 * SearchEngineManager, updates the status text on the screen and closes the dialog.
 */
package com.aldenex.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.core.EventReporter;
import com.app.core.BooleanPrefs;
import com.app.core.BrowserPolicy;
import com.app.core.LocalServerState;
import com.app.core.SearchEngineManager;
import com.app.core.SessionManager;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.switchlist.SwitchListCache;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

public class AdvancedSettingsActivity extends SlidingActivity {

    /**
     * Created on the first opening and reused after that; onDestroy dismisses it if it is still
     * showing.
     */
    private Dialog searchEngineDialog;
    /**
     * Replaced with a fresh adapter each time the dialog is shown, so the check mark follows the
     * current default engine.
     */
    private SearchEngineAdapter searchEngineAdapter;
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.shadow_top)
    View mShadowView;
    @BindView(R.id.advanced_settings_content)
    LinearLayout mAdvancedSettingsContent;
    @BindView(R.id.search_engine_status)
    TextView mSearchEngineStatus;
    @BindView(R.id.advanced_recommend_operate_ad)
    LinearLayout mOperateAd;
    @BindView(R.id.advanced_recommend_operate_ad_checkbox)
    SwitchButton mOperateAdCheckBox;
    @BindView(R.id.advanced_gov_sites_bar)
    LinearLayout mGovSitesBar;
    @BindView(R.id.advanced_gov_sites_checkbox)
    SwitchButton mGovSitesCheckBox;
    @BindView(R.id.notification_helper_bar)
    LinearLayout mNotifyHelperBar;
    @BindView(R.id.notification_helper_checkbox)
    SwitchButton mNotifyHelperCheckBox;
    @BindView(R.id.ll_advertising_switch_bar)
    LinearLayout mAdSwitchBar;
    @BindView(R.id.linear_account_manager)
    LinearLayout mLinearAccountManager;
    @BindView(R.id.divider_3)
    View mAccountManagerDivider;
    Unbinder binding;
    /**
     * Preference key; when no value is stored, onCreate reads true, so this switch starts on.
     */
    public static final String RECOMMEND_OPERATE_AD = "recommend_operate_ad";
    /**
     * Preference key; when no value is stored, onCreate reads false, so this switch starts off.
     */
    public static final String GOV_SITES_DISPLAY_PREF = "gov_sites_display_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_advanced);
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout; every @BindView field is null before this call.
        binding = ButterKnife.bind(this);
        updateImmersionBar();

        mTitleBarLayout.setTitle(R.string.advanced_setting_activity_title);

        mGovSitesCheckBox.setChecked(BooleanPrefs.getBoolean(GOV_SITES_DISPLAY_PREF, false));
        mOperateAdCheckBox.setChecked(BooleanPrefs.getBoolean(RECOMMEND_OPERATE_AD, true));
        mSearchEngineStatus.setText(SearchEngineManager.getDefaultEngineName(this));
        applyNightMode(mIsModeNight);
        createMask();

        // When the switch list disables it, the notification helper row is hidden and its switch
        // is left uninitialised, although its click handler stays wired.
        if (SwitchListCache.isNotificationBarEnabled()) {
            mNotifyHelperCheckBox.setChecked(LocalServerState.isNotificationHelperEnabled());
        } else {
            mNotifyHelperBar.setVisibility(View.GONE);
        }

        // The account manager row and its divider are shown only to a logged-in user, and only
        // when neither browser policy check applies.
        if (!SessionManager.getInstance().isLoggedIn() || BrowserPolicy.isBlockedByPolicy() || BrowserPolicy.isRestrictedByPolicy()) {
            mLinearAccountManager.setVisibility(View.GONE);
            mAccountManagerDivider.setVisibility(View.GONE);
        } else {
            mLinearAccountManager.setVisibility(View.VISIBLE);
            mAccountManagerDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity goes away keeps its window from outliving the
        // activity.
        if (searchEngineDialog != null && searchEngineDialog.isShowing()) {
            searchEngineDialog.dismiss();
        }
        // binding is null only if onCreate never reached ButterKnife.bind.
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroy();
    }

    private void showSearchEngineDialog() {
        if (searchEngineDialog == null) {
            searchEngineDialog = new Dialog(this, R.style.dialog);
        }
        // Returns without rebuilding when the activity is finishing or the dialog is already open,
        // so a second tap while it is shown does nothing.
        if (isFinishing() || searchEngineDialog.isShowing()) {
            return;
        }
        searchEngineDialog.setCanceledOnTouchOutside(true);
        // The content view is set again on every opening, which gives new views and a new adapter
        // each time.
        searchEngineDialog.setContentView(R.layout.dialog_search_engine);
        RecyclerView recyclerView = searchEngineDialog.findViewById(R.id.search_engine_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEngineAdapter = new SearchEngineAdapter(mIsModeNight);
        recyclerView.setAdapter(searchEngineAdapter);
        searchEngineDialog.show();
        // Night styling runs after show() and works on the views that were just inflated.
        applyNightModeToDialog();
    }

    private void applyNightModeToDialog() {
        // In day mode nothing is changed and the dialog keeps its layout's default look.
        if (!mIsModeNight || searchEngineDialog == null) {
            return;
        }
        searchEngineDialog.findViewById(R.id.root_view).setSelected(true);
        searchEngineDialog.findViewById(R.id.dialog_title_divider).setBackgroundColor(getResources().getColor(R.color.B051));
        showView(searchEngineDialog.findViewById(R.id.masking_view));
    }

    /**
     * findViewById returns null when the id is absent, so this check lets a dialog layout without
     * masking_view pass without error.
     */
    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void applyNightMode(boolean isNight) {
        mTitleBarLayout.setNightMode(isNight);
        mAdvancedSettingsContent.setSelected(isNight);
        mShadowView.setSelected(isNight);
    }

    @OnClick(R.id.linear_account_manager)
    public void onLogOffClick() {
        startActivity(new Intent(this, AccountManagerActivity.class));
    }

    @OnClick(R.id.search_engine)
    public void onViewClicked() {
        showSearchEngineDialog();
    }

    @OnClick(R.id.advanced_recommend_operate_ad)
    void onOperateAdClick() {
        mOperateAdCheckBox.setAnimationDuration(300);
        // The state is read before the flip. If the switch was on, false is stored and the close
        // event is reported; if it was off, true is stored and the open event is reported.
        boolean isChecked = mOperateAdCheckBox.isChecked();
        mOperateAdCheckBox.setChecked(!isChecked);
        BooleanPrefs.putBoolean(RECOMMEND_OPERATE_AD, !isChecked);
        if (isChecked) {
            EventReporter.trackEvent("weather_adclick_close");
        } else {
            EventReporter.trackEvent("weather_adclick_open");
        }
    }

    @OnClick(R.id.advanced_gov_sites_bar)
    void onGovSitesBarClick() {
        mGovSitesCheckBox.setAnimationDuration(300);
        boolean isChecked = mGovSitesCheckBox.isChecked();
        mGovSitesCheckBox.setChecked(!isChecked);
        BooleanPrefs.putBoolean(GOV_SITES_DISPLAY_PREF, !isChecked);
        // The event label also comes from the state before the flip: one label is sent for turning
        // the switch off and the other for turning it on.
        EventReporter.trackEvent("setting_govrecommend", isChecked ? "关闭" : "开启");
    }

    @OnClick(R.id.notification_helper_bar)
    void onNotifyHelperBarClick() {
        mNotifyHelperCheckBox.setAnimationDuration(300);
        boolean isChecked = mNotifyHelperCheckBox.isChecked();
        mNotifyHelperCheckBox.setChecked(!isChecked);
        // Unlike the other two toggles, this one saves through LocalServerState instead of
        // BooleanPrefs and reports no event.
        LocalServerState.setNotificationEnabled(this, !isChecked);
    }

    @OnClick(R.id.ll_advertising_switch_bar)
    void onAdvertisingSwitchBar() {
        startActivity(new Intent(this, ProgrammedAdvertisingActivity.class));
    }

    /**
     * Lists every engine that SearchEngineManager returns and marks the one whose code equals
     * selectedCode; tapping a row makes that engine the default.
     */
    class SearchEngineAdapter extends RecyclerView.Adapter<SearchEngineAdapter.SearchEngineViewHolder> {
        private List<SearchEngineBO> engines;
        /**
         * Code of the current default engine, updated after each pick so that later binds mark the
         * new choice.
         */
        private String selectedCode;
        private boolean nightMode;

        SearchEngineAdapter(boolean nightMode) {
            engines = SearchEngineManager.getSearchContent(CompatBrowser.getApplication()).data;
            selectedCode = SearchEngineManager.getDefSearchEngine(CompatBrowser.getApplication()).code;
            this.nightMode = nightMode;
        }

        @Override
        public int getItemCount() {
            return engines.size();
        }

        @Override
        public void onBindViewHolder(SearchEngineViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            CheckedTextView checkBox = holder.checkBox;
            checkBox.setText(engines.get(position).name);
            // TextUtils.equals treats two nulls as equal, so an engine with no code is marked when
            // the default also has none.
            checkBox.setChecked(TextUtils.equals(engines.get(position).code, selectedCode));
            // The position is stored on the row because the click listener is created once per
            // view in onCreateViewHolder. It reads this tag to find the engine the recycled row
            // currently shows.
            holder.itemView.setTag(position);
        }

        @Override
        public SearchEngineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.pop_search_engine_item, parent, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchEngineBO selectedEngine = engines.get((Integer) itemView.getTag());
                    // The event fires only when the pick differs from the current default, but the
                    // engine is saved again in either case.
                    if (!TextUtils.equals(selectedCode, selectedEngine.code)) {
                        EventReporter.trackEvent("setting_search", selectedEngine.code);
                    }
                    // Stored in seconds by integer division; for example, 5,432 ms becomes 5.
                    selectedEngine.changeTimstamp = System.currentTimeMillis() / 1000;
                    SearchEngineManager.setDefaultEngine(CompatBrowser.getApplication(), selectedEngine);
                    mSearchEngineStatus.setText(selectedEngine.name);
                    selectedCode = selectedEngine.code;
                    searchEngineDialog.dismiss();

                }
            });
            // Rows use their selected state for night styling; in day mode they keep the default
            // state.
            if (nightMode) {
                itemView.setSelected(true);
            }
            return new SearchEngineViewHolder(itemView);
        }

        class SearchEngineViewHolder extends RecyclerView.ViewHolder {
            CheckedTextView checkBox;

            SearchEngineViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.search_engine_check);
            }
        }
    }

}
