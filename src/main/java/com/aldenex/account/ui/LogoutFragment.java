/*
 * Fragment for a signed-in user's account page, with a log-out action in the title bar.
 * onCreateView binds views with ButterKnife and sets up the title bar, whose right menu opens a
 * confirm dialog that logs out, posts a LoginStateEvent and finishes the host activity;
 * onViewCreated wires the gift and star union rows. Each onResume runs refreshAll, which recolors
 * for night mode, shows the masked name and avatar, may start a bookmark sync, and fires two cloud
 * requests. Results come back through static nested Handler and callback classes that hold the
 * fragment only weakly and check it before touching views.
 */
package com.aldenex.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.core.BooleanPrefs;
import com.app.core.BaseFragment2;
import com.app.core.BookmarkSyncTask;
import com.app.core.CloudRuleApi;
import com.app.core.BrowserNavigator;
import com.app.core.EventReporter;
import com.app.core.EventTracker;
import com.app.core.ActivityUtils;
import com.app.core.ResourceUtils;
import com.app.core.DateUtils;
import com.app.core.HomeMenuAdController;
import com.app.core.ImageLoader;
import com.app.core.JsonBeanCallback;
import com.app.core.LoginStateEvent;
import com.app.core.NetworkUtils;
import com.app.core.SessionManager;
import com.app.core.SettingsManager;
import com.app.core.StatusBarUtils;
import com.app.core.SyncManager;
import com.app.core.TextMasker;
import com.lzy.okgo.model.Response;
import com.aldenex.account.model.UserCenterPageTextBean;
import com.aldenex.account.view.CircleImageView;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;
import com.aldenex.utils.BusProvider;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;

public class LogoutFragment extends BaseFragment2 {
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    /**
     * title bar region
     */
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.scroll_layout)
    ScrollView mScrollRoot;
    /**
     * end
     */

    /**
     * user info region
     */
    @BindView(R.id.layout_user_info)
    RelativeLayout mLayoutUserInfo;
    @BindView(R.id.img_portrait)
    CircleImageView mImgPortrait;
    @BindView(R.id.tv_username)
    TextView mTvUserName;

    @BindView(R.id.layout_sync_bookmark)
    RelativeLayout mLayoutSyncBookmark;
    @BindView(R.id.tv_sync_bookmark_info)
    TextView mTvBookmarkInfo;
    @BindView(R.id.tv_sync_bookmark_time)
    TextView mTvBookmarkTime;
    @BindView(R.id.img_bookmark)
    ImageView mImgBookmark;
    /**
     * end
     */

    // gift entry
    @BindView(R.id.layout_gift)
    RelativeLayout mLayoutGift;
    @BindView(R.id.view_divider1)
    View mTvDivider1;
    @BindView(R.id.tv_gift)
    TextView mTvGift;
    @BindView(R.id.img_gift)
    ImageView mImgGift;
    @BindView(R.id.img_gift_arrow)
    ImageView mImgGiftArrow;
    /**
     * end
     */

    /**
     * star union region
     */
    @BindView(R.id.rel_star_union)
    RelativeLayout mRelStarUnion;
    @BindView(R.id.view_divider2)
    View mTvDivider2;
    @BindView(R.id.tv_star_union_left)
    TextView mTvStarUnionLeft;
    @BindView(R.id.tv_star_union_right)
    TextView mTvStarUnionRight;
    @BindView(R.id.iv_star_union)
    ImageView mIvStarUnion;
    @BindView(R.id.iv_star_union_arrow)
    ImageView mIvStarUnionArrow;
    /**
     * end
     */

    @BindView(R.id.tv_user_center_page_text)
    TextView mUserCenterPageText;
    @BindView(R.id.top_shadow)
    View mViewShadow;
    @BindView(R.id.immersion_bar_stub_login_out)
    View mImmersionBarStub;
    /**
     * Filled in asynchronously by WeatherAdCallback; until then it stays null, so a gift click
     * shows the "no active" toast instead of opening a page.
     */
    private String giftUrl;

    /**
     * enter auto synchronize part of book mark
     */
    private void refreshBookmarkSync() {
        // The sync starts only when NetworkUtils allows it; otherwise the bookmark labels keep
        // whatever they last showed.
        if (NetworkUtils.isSyncAllowed(false)) {
            startBookmarkSync();
        }
    }

    /**
     * refresh user info
     */
    private void refreshUserInfo() {
        String displayName = SessionManager.getInstance().getNickname();
        // The nickname is preferred and the account name is the fallback; either one is passed
        // through maskMiddle before display.
        if (TextUtils.isEmpty(displayName)) {
            mTvUserName.setText(TextMasker.maskMiddle(SessionManager.getInstance().getUserName()));
        } else {
            mTvUserName.setText(TextMasker.maskMiddle(displayName));
        }

        String passId = SessionManager.getInstance().getPassId();
        // A pass id that is empty or the literal string "null" counts as missing; the avatar URL
        // is loaded only when a pass id exists and the URL is non-empty, otherwise the portrait
        // keeps its layout image.
        if (!TextUtils.isEmpty(passId) && !TextUtils.equals(passId, "null")) {
            String avator = SessionManager.getInstance().getAvatar();
            if (!TextUtils.isEmpty(avator)) {
                ImageLoader.getInstance(getActivity()).loadUrlWithPlaceholder(
                        avator, mImgPortrait, R.drawable.menu_personal_signin);
            }
        }
    }

    private void placeholder() {

    }

    /**
     * Each ternary picks the night resource when night is true and the day resource otherwise, so
     * calling this again with the opposite value fully recolors the page.
     */
    private void applyNightMode(boolean night) {
        mTitleBarLayout.setNightMode(night);
        mViewShadow.setSelected(night);
        mScrollRoot.setBackgroundColor(ResourceUtils.getColor(night ? R.color.B031 : R.color.B030));
        mUserCenterPageText.setBackgroundColor(ResourceUtils.getColor(night ? R.color.B031 : R.color.B030));

        // user info
        mLayoutUserInfo.setBackgroundColor(ResourceUtils.getColor(night ? R.color.B011 : R.color.B010));
        mImgPortrait.setBorderColor(ResourceUtils.getColor(night ? R.color.B011 : R.color.B010));
        mTvUserName.setTextColor(ResourceUtils.getColor(night ? R.color.C011 : R.color.C010));
        mLayoutSyncBookmark.setBackgroundColor(ResourceUtils.getColor(night ? R.color.B011 : R.color.B010));
        mTvBookmarkInfo.setTextColor(ResourceUtils.getColor(night ? R.color.C011 : R.color.C010));
        mTvBookmarkTime.setTextColor(ResourceUtils.getColor(night ? R.color.C031 : R.color.C030));
        // gift
        mLayoutGift.setBackgroundResource(night ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        mTvDivider1.setBackgroundColor(ResourceUtils.getColor(night ? R.color.B041 : R.color.B040));
        mTvGift.setTextColor(ResourceUtils.getColor(night ? R.color.C011 : R.color.C010));
        mImgGiftArrow.setImageResource(night ? R.drawable.list_arrow_go_night : R.drawable.list_arrow_go);

        // star union
        mRelStarUnion.setBackgroundResource(night ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        mTvDivider2.setBackgroundColor(ResourceUtils.getColor(night ? R.color.B041 : R.color.B040));
        mTvStarUnionLeft.setTextColor(ResourceUtils.getColor(night ? R.color.C011 : R.color.C010));
        mIvStarUnionArrow.setImageResource(night ? R.drawable.list_arrow_go_night : R.drawable.list_arrow_go);

        StatusBarUtils.setViewBackgroundColor(mImmersionBarStub, R.color.B010, night);
    }

    /**
     * Runs on every resume, so returning from another screen refreshes the name and colors, starts
     * another sync check and sends both cloud requests again. Colors are applied first, before the
     * text and network work.
     */
    private void refreshAll() {
        applyNightMode(SettingsManager.getInstance().isNightMode());
        refreshUserInfo();
        refreshBookmarkSync();
        loadGiftEntry();
        placeholder();
        loadUserCenterText();
    }

    private void loadUserCenterText() {
        CloudRuleApi.fetchUserCenterText(new UserCenterTextCallback(this));
    }

    /**
     * load gift entry
     */
    private void loadGiftEntry() {
        // The static hasWeatherAd flag decides whether the gift row is shown; the request for its
        // URL goes out only when the row is visible, and the row shows even before that URL
        // arrives.
        if (HomeMenuAdController.hasWeatherAd) {
            mLayoutGift.setVisibility(View.VISIBLE);
            CloudRuleApi.fetchAppsByIds(HomeMenuAdController.hasWeatherAd, "400-0",
                    new WeatherAdCallback(this));
        } else {
            mLayoutGift.setVisibility(View.GONE);
        }
    }

    /**
     * initialize title bar
     */
    private void initTitleBar() {
        mTitleBarLayout.setNightMode(SettingsManager.getInstance().isNightMode());
        mTitleBarLayout.setTitle(R.string.personal_login_text);
        mTitleBarLayout.setRightMenuTitle(R.string.exit_account);
        mTitleBarLayout.setSplitLineShow(false);
        mTitleBarLayout.setRightMenuShow(true);
        mTitleBarLayout.setRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment is detached; without a host activity there
                // is nothing to build the dialog on.
                if (getActivity() == null) {
                    return;
                }
                final CustomDialog exitDialog = new CustomDialog(getActivity());
                exitDialog.show();
                exitDialog.setMessage(getResources().getString(R.string.exit_desp));
                exitDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                    }
                });

                exitDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // exit flow
                        EventReporter.trackEvent("logout");
                        // Log-out order: clear the session, remove the cached "Avator" preference,
                        // and only then post the LoginStateEvent on the bus.
                        SessionManager.getInstance().logout();
                        BooleanPrefs.remove("Avator");
                        // exit success
                        LoginStateEvent logoutEvent = new LoginStateEvent(2);
                        BusProvider.getInstance().post(logoutEvent);
                        EventTracker.track("quitokPct");
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        // Finishing the host activity closes this page once the dialog is
                        // dismissed.
                        getActivity().finish();
                    }
                });

                exitDialog.setCancelText(ResourceUtils.getString3(R.string.cancel));
                exitDialog.setConfirmText(ResourceUtils.getString3(R.string.exit));
            }
        });

        // Shows the text cached by UserCenterTextCallback, or the built-in string on first run;
        // loadUserCenterText may replace it later.
        String text = BooleanPrefs.getString("user_center_bottom_text",
                ResourceUtils.getString3(R.string.user_center_text));
        mUserCenterPageText.setText(text);
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    private void setGiftClickListener() {
        mLayoutGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.trackEvent("click_operation");
                // An empty or not-yet-loaded gift URL falls back to a toast on the application
                // context instead of navigating.
                if (!TextUtils.isEmpty(giftUrl)) {
                    BrowserNavigator
                            .openUrl(getActivity(), giftUrl);
                } else {
                    CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.no_active);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_logout, container, false);
        // Binding must come before initTitleBar, which dereferences the bound views.
        unbinder = ButterKnife.bind(this, layout);
        initTitleBar();
        // Sizes the stub view to the status bar height so content sits below it; applyNightMode
        // later sets its color.
        StatusBarUtils.setViewHeight(mImmersionBarStub);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound fields, which is why the async callbacks test them for null
        // before use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAll();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStarUnionClickListener();
        setGiftClickListener();
    }

    /**
     * Shared fallback for UserCenterTextCallback: shows the cached text, or the built-in string
     * when nothing is cached, and does nothing when the fragment is no longer alive.
     */
    private static void showDefaultUserCenterText(LogoutFragment fragment) {
        if (!ActivityUtils.isFragmentAlive(fragment)) {
            return;
        }
        String text = BooleanPrefs.getString("user_center_bottom_text",
                ResourceUtils.getString3(R.string.user_center_text));
        if (fragment.mUserCenterPageText != null) {
            fragment.mUserCenterPageText.setText(text);
        }
    }

    /**
     * handles the bookmark sync result
     */
    private static class BookmarkSyncHandler extends Handler {

        /**
         * A weak reference lets a sync that outlives the fragment finish without keeping the
         * fragment in memory.
         */
        private WeakReference<LogoutFragment> fragmentRef;

        BookmarkSyncHandler(LogoutFragment fragment) {
            // Bound to the main looper so handleMessage runs on the UI thread, where views can be
            // changed.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 is handled as success and 1 as failure; both re-enable syncing, undoing the
            // disable done in startBookmarkSync.
            switch (msg.what) {
                case 0:
                    // sync success
                    EventReporter.trackEvent("history_synchronize_bookmark", "succ");
                    SyncManager.getInstance().setSyncEnabled(true);
                    CustomToast.showShortToast(CompatBrowser.getApplication(),
                            ResourceUtils.getString3(R.string.sync_ok_str));
                    // refresh bookmark sync info
                    long lastSyncTime = SettingsManager.getInstance().getLastSyncTime();
                    LogoutFragment fragment = fragmentRef.get();
                    // The toast and event above always happen, but the labels are updated only if
                    // the fragment still exists, has a live fragment manager and still has bound
                    // views.
                    if (fragment == null || fragment.getFragmentManager() == null) {
                        break;
                    }
                    if (fragment.getFragmentManager().isDestroyed() || fragment.mTvBookmarkInfo == null) {
                        break;
                    }
                    // A last sync time of 0 is taken to mean no sync has happened; any other value
                    // is converted to a string and formatted by DateUtils for the time label.
                    if (lastSyncTime != 0) {
                        fragment.mTvBookmarkInfo.setText(ResourceUtils.getString3(R.string.already_sync_ok_str));
                        fragment.mTvBookmarkTime.setText(ResourceUtils.getString3(R.string.last_sync_time_str) +
                                DateUtils.formatTimestamp(lastSyncTime + ""));
                    } else {
                        fragment.mTvBookmarkInfo.setText(ResourceUtils.getString3(R.string.not_sync_bookmark_str));
                        fragment.mTvBookmarkTime.setText(ResourceUtils.getString3(R.string.not_sync_bookmark_time_str));
                    }
                    break;
                case 1:
                    SyncManager.getInstance().setSyncEnabled(true);
                    EventReporter.trackEvent("history_synchronize_bookmark", "fail");
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * start synchronize bookmark to cloud
     */
    private void startBookmarkSync() {
        EventReporter.trackEvent("history_start_synchronize_bookmark");
        long lastSyncTime = SettingsManager.getInstance().getLastSyncTime();
        // Labels are filled in before the task runs so the user sees the previous state; with a
        // nonzero time only the time label changes here.
        if (lastSyncTime != 0) {
            mTvBookmarkTime.setText(ResourceUtils.getString3(R.string.last_sync_time_str) +
                    DateUtils.formatTimestamp(lastSyncTime + ""));
        } else {
            mTvBookmarkInfo.setText(ResourceUtils.getString3(R.string.not_sync_bookmark_str));
            mTvBookmarkTime.setText(ResourceUtils.getString3(R.string.not_sync_bookmark_time_str));
        }

        // Syncing is marked active and further syncs disabled before the task starts;
        // BookmarkSyncHandler turns syncing back on for either outcome.
        SyncManager.getInstance().setSyncing(true);
        SyncManager.getInstance().setSyncEnabled(false);
        // The task gets the application context, and a new handler is built for each run;
        // getActivity() must be non-null, which holds when this runs from onResume.
        new BookmarkSyncTask(getActivity().getApplicationContext(),
                new BookmarkSyncHandler(this)).start();
    }

    /**
     * star union entry: opens the login page
     */
    private void setStarUnionClickListener() {
        mRelStarUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportEvent("entry_personal_click");

                Activity activity = getActivity();
                // Ignores clicks once the fragment is detached or its activity is finishing.
                if (!isAdded() || activity == null || activity.isFinishing()) {
                    return;
                }
                // Keeps a second login page from opening on top of one already shown.
                if (ActivityUtils.isLoginActivityOpen()) {
                    // do nothing
                    return;
                }
                ActivityUtils.openLoginPage(false);
            }
        });
    }

    /**
     * a weather callback
     */
    private static class WeatherAdCallback extends JsonBeanCallback<WeatherADNetDataBean> {
        WeakReference<LogoutFragment> fragmentRef;

        public WeatherAdCallback(LogoutFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(Response<WeatherADNetDataBean> response) {
            super.onSuccess(response);
            WeatherADNetDataBean weatherADNetDataBean = response.body();
            // The gift URL is stored only when every nested object exists and the URL is
            // non-empty; otherwise giftUrl keeps its previous value.
            if (weatherADNetDataBean != null) {
                if (weatherADNetDataBean.duiba != null) {
                    if (weatherADNetDataBean.duiba.data != null &&
                            !TextUtils.isEmpty(weatherADNetDataBean.duiba.data.url)) {
                        LogoutFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            // Only a field is set here and no view is touched, so a null check on
                            // the fragment is enough.
                            fragment.setGiftUrl(weatherADNetDataBean.duiba.data.url);
                        }
                    }
                }
            }
        }

    }

    /**
     * Receives the bottom text lines from the cloud, joins and shows them, and caches the result;
     * any missing or unusable reply falls back to showDefaultUserCenterText.
     */
    private static class UserCenterTextCallback extends JsonBeanCallback<UserCenterPageTextBean> {
        WeakReference<LogoutFragment> fragmentRef;

        public UserCenterTextCallback(LogoutFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(Response<UserCenterPageTextBean> response) {
            super.onSuccess(response);

            LogoutFragment fragment = fragmentRef.get();

            try {
                UserCenterPageTextBean bean = response.body();
                // A reply counts only when stat equals 1 and the text array exists.
                if (bean == null || bean.stat != 1
                        || bean.data == null
                        || bean.data.userCenterText == null) {
                    showDefaultUserCenterText(fragment);
                    return;
                }
                if (bean.data.userCenterText.length == 0) {
                    showDefaultUserCenterText(fragment);
                    return;
                }

                // A single empty entry falls back to the default, but two empty entries pass and
                // produce just a line break.
                if (bean.data.userCenterText.length == 1) {
                    if (TextUtils.isEmpty(bean.data.userCenterText[0])) {
                        showDefaultUserCenterText(fragment);
                        return;
                    }
                }

                if (!ActivityUtils.isFragmentAlive(fragment)) {
                    return;
                }
                StringBuilder targetText = new StringBuilder();
                // Lines are joined with newlines and no trailing break; e.g. ["A", "B"] becomes
                // "A\nB".
                for (int i = 0; i < bean.data.userCenterText.length; i++) {
                    if (i != 0) {
                        targetText.append("\n");
                    }
                    targetText.append(bean.data.userCenterText[i]);
                }
                if (fragment.mUserCenterPageText != null) {
                    fragment.mUserCenterPageText.setText(targetText);
                }
                // The joined text is cached for the next time the page is created, even if the
                // view has already been unbound.
                BooleanPrefs.putString("user_center_bottom_text", targetText.toString());
            } catch (Exception e) {
                e.printStackTrace();
                showDefaultUserCenterText(fragment);
            }
        }

    }
}
