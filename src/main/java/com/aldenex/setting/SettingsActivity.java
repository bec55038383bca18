/*
 * Runs the main settings screen. ButterKnife binds the views, and onCreate loads each row's status
 * from the default SharedPreferences, BooleanPrefs, SettingsManager and AdblockPrefs. A tap does
 * one of three things: it flips a switch and writes the new value straight back, opens another
 * settings activity, or opens a picker. The font size, user agent and rotation pickers all reuse
 * the single dialog field, swapping its content layout each time and saving the chosen index when
 * a row is picked. onResume re-reads state other screens can change and registers the activity
 * with ObserverHub and FeedBackHintManager, and onDestroy unregisters it. restoreDefaultSettings
 * rewrites every value the screen shows and syncs the matching widgets.
 */
package com.aldenex.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.core.AdblockPrefs;
import com.app.core.ActivityUtils;
import com.app.core.BooleanPrefs;
import com.app.core.BrowserDefaults;
import com.app.core.EventReporter;
import com.app.core.Logger2;
import com.app.core.NetworkUtils;
import com.app.core.ObserverHub;
import com.app.core.ResourceUtils;
import com.app.core.ScreenUtils;
import com.app.core.SearchEngineManager;
import com.app.core.SettingsManager;
import com.aldenex.setting.config.BuildConfigActivity;
import com.aldenex.update.FeedBackHintManager;
import com.drasavik.lib_base.activity.FeedBackActivity;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.utils.FileUtilsKtKt;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SettingsActivity extends SlidingActivity implements View.OnClickListener, Observer {

    public static final int ACTIVITY_CODE = 1022;
    /**
     * Number of font size levels; the font dialog and setFontSize handle indices 0 through 5.
     */
    public static final int FONT_MODE_NUM = 6;
    /**
     * String indices saved under RotateScreenSwitch. The same "0", "1" and "2" are also saved as
     * the Browser_UA choice (Android, iPhone, PC), and onCreate parses both with Integer.parseInt
     * to index a string array.
     */
    public static final String ROTE_SCREEN_DEFAULT = "0";
    public static final String ROTE_SCREEN_P = "1";
    public static final String ROTE_SCREEN_L = "2";
    /**
     * BooleanPrefs key holding the clipboard switch's checked state; onCreate reads it with a
     * default of true.
     */
    public static final String CLIPBOARD_DISPLAY_PREF = "clipboard_display_pref";
    /**
     * Length of the current run of taps on the font dialog title where each tap came under 500 ms
     * after the previous one; onVersionTapped updates it together with lastClickTime.
     */
    private int clickCount = 0;
    Unbinder unbinder;
    public SharedPreferences sharedPreferences;
    private long lastClickTime;
    /**
     * One Dialog shared by the font size, user agent and rotation pickers. It is created lazily
     * and its content layout is replaced on each show. The isShowing check keeps one picker from
     * opening while another is open.
     */
    private Dialog dialog;
    private SharedPreferences skinPreferences;
    /**
     * Registered on skinPreferences in onCreate; its callback body is empty, so changes to that
     * file cause no action here.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private LinearLayout webViewToggleLayout;
    /**
     * Loaded in onCreate only when the launching intent sets isOpenWebViewMoveToggle.
     */
    private Animation scaleOutAnimation;
    private Animation scaleInAnimation;
    @BindView(R.id.about_bar)
    View mAboutBar;
    @BindView(R.id.about_text)
    TextView mAboutText;
    @BindView(R.id.advanced_settings_bar)
    View mAdvanceSettingsBar;
    @BindView(R.id.advanced_settings_text)
    TextView mAdvanceSettingsText;
    @BindViews({R.id.arrow_go_1, R.id.arrow_go_2, R.id.arrow_go_3, R.id.arrow_go_4, R.id.arrow_go_5})
    List<ImageView> mArrowGoes;
    @BindView(R.id.block_ads_bar)
    View mBlockAdsBar;
    @BindView(R.id.block_ads_status)
    TextView mBlockAdsStatus;
    @BindView(R.id.block_ads_text)
    TextView mBlockAdsText;
    @BindView(R.id.custom_scroll_view)
    ScrollView mCustomScrollView;
    @BindViews({R.id.divider_1, R.id.divider_2, R.id.divider_3, R.id.divider_4, R.id.divider_5, R.id.divider_6})
    List<View> mDividers;
    @BindView(R.id.font_size_bar)
    View mFontSizeBar;
    @BindView(R.id.font_size_status)
    TextView mFontSizeStatus;
    @BindView(R.id.font_size_text)
    TextView mFontSizeText;
    @BindView(R.id.default_browser_setting_bar)
    View mDefaultBrowserSettingBar;
    @BindView(R.id.default_browser_setting_text)
    TextView mDefaultBrowserSettingText;
    @BindView(R.id.orientation_status)
    TextView mOrientationStatus;
    @BindView(R.id.orientation_text)
    TextView mOrientationText;
    @BindView(R.id.message_manager_bar)
    View mMessageManagerBar;
    @BindView(R.id.line_short_4)
    View mMessageManagerShortLine;
    @BindView(R.id.message_manager_text)
    TextView mMessageManagerText;
    @BindView(R.id.news_push_bar)
    LinearLayout mNewsPushBar;
    @BindView(R.id.new_push_text)
    TextView mNewsPushText;
    @BindView(R.id.line_short_12)
    View mNewsPushShortLine;
    @BindView(R.id.news_push_notify_checkbox)
    SwitchButton mNewsPush;
    @BindView(R.id.clipboard_bar)
    View mClipboardBar;
    @BindView(R.id.clipboard_text)
    TextView mClipboardText;
    @BindView(R.id.clipboard_checkbox)
    SwitchButton mClipboardCheckBox;
    @BindView(R.id.settings_reset_bar)
    View mResetBar;
    @BindView(R.id.settings_reset_text)
    TextView mResetText;
    @BindView(R.id.clear_cache_bar)
    View mClearCacheBar;
    @BindView(R.id.clear_cache_text)
    TextView mClearCacheText;
    @BindView(R.id.screen_orientation_toggle)
    View mOrientationToggleBar;
    @BindView(R.id.shadow_top)
    View mShadowTop;
    @BindViews({R.id.line_short_1, R.id.line_short_2, R.id.line_short_4, R.id.line_short_5, R.id.line_short_6, R.id.line_short_7, R.id.line_short_8, R.id.line_short_9, R.id.line_short_10, R.id.line_short_11})
    List<View> mShortLines;
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.user_agent_bar)
    View mUserAgentBar;
    @BindView(R.id.user_agent_status)
    TextView mUserAgentStatus;
    @BindView(R.id.user_agent_text)
    TextView mUserAgentText;
    @BindView(R.id.feedback_bar)
    View mFeedbackBar;
    @BindView(R.id.feedback_text)
    TextView mFeedbackText;
    @BindView(R.id.feedback_indicator)
    ImageView mFeedBackIndicatorView;
    @BindView(R.id.version_check_bar)
    View mVersionCheckBar;
    @BindView(R.id.video_download_location)
    TextView mVideoDownloadLocation;
    @BindView(R.id.volume_keys_for_paging_bar)
    View mVolumeKeysPagingBar;
    @BindView(R.id.volume_keys_for_paging_text)
    TextView mVolumeKeysText;
    @BindView(R.id.volume_keys_checkbox)
    SwitchButton mVolumeCheckbox;
    @BindView(R.id.quick_exit_bar)
    View mQuickExitBar;
    @BindView(R.id.quick_exit_text)
    TextView mQuickExitText;
    @BindView(R.id.quick_exit_checkbox)
    SwitchButton mQuickExitCheckbox;
    @BindView(R.id.support_page_slide_bar)
    LinearLayout mPageSlideBar;
    @BindView(R.id.support_page_slide_text)
    TextView mPageSlideText;
    @BindView(R.id.support_page_slide_checkbox)
    SwitchButton mPageSlideCheckbox;
    @BindView(R.id.recover_toggle_bar)
    LinearLayout mRecoverToggleBar;
    @BindView(R.id.recover_toggle_text)
    TextView mRecoverToggleText;
    @BindView(R.id.recovery_swtich_checkbox)
    SwitchButton recoverySwtichCheckbox;

    /**
     * Stub for the update banner. showUpdateBanner inflates it at most once, because inflating
     * removes the stub from its parent and the next getParent check fails.
     */
    @BindView(R.id.update_stub)
    ViewStub updatestub;

    /**
     * Both stay null until the banner stub is inflated. onResume treats a null updateBanner the
     * same as a hidden one.
     */
    View updateLayout;
    View updateBanner;

    /**
     * Chains the two scale animations: when the scale-out animation on webViewToggleLayout ends,
     * the same layout starts the scale-in animation.
     */
    private Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            webViewToggleLayout.startAnimation(scaleInAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };



    /**
     * Picks the night or day colour for the banner background, both texts, both lines and the
     * divider. It needs updateBanner already inflated, so showUpdateBanner calls it right after
     * inflation.
     */
    private void updateBannerTheme(boolean mIsModeNight) {
        updateBanner.setBackgroundResource(mIsModeNight ? R.color.B011 : R.color.B010);
        ((TextView) updateBanner.findViewById(R.id.update_title)).setTextColor(ResourceUtils.getColor(mIsModeNight ? R.color.C011 : R.color.C010));
        ((TextView) updateBanner.findViewById(R.id.update_desc)).setTextColor(ResourceUtils.getColor(mIsModeNight ? R.color.C031 : R.color.C030));
        updateBanner.findViewById(R.id.update_line1).setBackgroundResource(mIsModeNight ? R.color.B041 : R.color.B040);
        updateBanner.findViewById(R.id.update_line2).setBackgroundResource(mIsModeNight ? R.color.B041 : R.color.B040);
        updateBanner.findViewById(R.id.update_splite).setBackgroundResource(mIsModeNight ? R.color.B031 : R.color.B030);
    }


    /**
     * Shows the shared dialog with the font size layout, checks the row for the stored level, and
     * routes row taps to onClick. Does nothing if the activity is finishing or a picker is already
     * showing.
     */
    private void showFontSizeDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
            dialog.setContentView(R.layout.dialog_setting_fontsize);
            // The stored level maps to a row: 1 small, 2 normal, 3 big, 4 extra, 5 max. Level 0
            // also checks the normal row, so 0 and 2 look the same here. Any other value leaves
            // every row unchecked.
            int fontsizeIndex = SettingsManager.getFontSize();
            switch (fontsizeIndex) {
                case 1:
                    CheckedTextView textSmall = (CheckedTextView) dialog.findViewById(R.id.text_small);
                    textSmall.setChecked(true);
                    break;
                case 2:
                    CheckedTextView textNormal = (CheckedTextView) dialog.findViewById(R.id.text_normal);
                    textNormal.setChecked(true);
                    break;
                case 3:
                    CheckedTextView textBig = (CheckedTextView) dialog.findViewById(R.id.text_big);
                    textBig.setChecked(true);
                    break;
                case 4:
                    CheckedTextView textExtra = (CheckedTextView) dialog.findViewById(R.id.text_extra);
                    textExtra.setChecked(true);
                    break;
                case 5:
                    CheckedTextView textMax = (CheckedTextView) dialog.findViewById(R.id.text_max);
                    textMax.setChecked(true);
                    break;
                case 0:
                    CheckedTextView defaultView = (CheckedTextView) dialog.findViewById(R.id.text_normal);
                    defaultView.setChecked(true);
                    break;
                default:
                    break;
            }
            // These rows call this activity's onClick, which turns fontsize_small through
            // fontsize_max into setFontSize(1) through setFontSize(5).
            dialog.findViewById(R.id.fontsize_small).setOnClickListener(this);
            dialog.findViewById(R.id.fontsize_normal).setOnClickListener(this);
            dialog.findViewById(R.id.fontsize_big).setOnClickListener(this);
            dialog.findViewById(R.id.fontsize_extra).setOnClickListener(this);
            dialog.findViewById(R.id.fontsize_max).setOnClickListener(this);
            // The title only reacts on these channels; its taps go through onClick to
            // onVersionTapped, which counts them toward opening BuildConfigActivity.
            if (BrowserDefaults.isMarketChannel() || BrowserDefaults.isOfficialChannel()) {
                dialog.findViewById(R.id.dialog_font_title).setOnClickListener(this);
            }
            // Must run after setContentView, since it looks up views in the dialog's current
            // content.
            applyDialogNightMode();
        }
    }

    private void afterCreate() {

    }

    /**
     * Only acts in night mode: it selects the root view, recolours the title divider and reveals
     * the masking view. In day mode the dialog keeps its layout's defaults.
     */
    private void applyDialogNightMode() {
        if (mIsModeNight) {
            dialog.findViewById(R.id.root_view).setSelected(true);
            dialog.findViewById(R.id.dialog_title_divider).setBackgroundColor(ResourceUtils.getColor(R.color.B051));
            showView(dialog.findViewById(R.id.masking_view));
        }
    }

    /**
     * Shows the open or closed label from AdblockPrefs. It is called on every resume and after a
     * reset, so the label matches the stored state.
     */
    private void updateBlockAdsStatus() {
        int resId = AdblockPrefs.getState() ? R.string.status_open_text : R.string.status_close_text;
        mBlockAdsStatus.setText(resId);
    }

    /**
     * Same flow as the other pickers. It checks the row matching the saved RotateScreenSwitch
     * string; a value outside "0", "1", "2" checks no row.
     */
    private void showRotateScreenDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
        }
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
            dialog.setContentView(R.layout.dialog_setting_screen);
            // A missing value counts as "0", follow system.
            String selStr = sharedPreferences.getString("RotateScreenSwitch", ROTE_SCREEN_DEFAULT);
            switch (selStr) {
                case ROTE_SCREEN_DEFAULT:
                    CheckedTextView followSystemTitle = (CheckedTextView) dialog.findViewById(R.id.follow_system_title);
                    followSystemTitle.setChecked(true);
                    break;
                case ROTE_SCREEN_P:
                    CheckedTextView portraitModeTitle = (CheckedTextView) dialog.findViewById(R.id.portrait_mode_title);
                    portraitModeTitle.setChecked(true);
                    break;
                case ROTE_SCREEN_L:
                    CheckedTextView landscapeModeTitle = (CheckedTextView) dialog.findViewById(R.id.landscape_mode_title);
                    landscapeModeTitle.setChecked(true);
                    break;
                default:
                    break;
            }

            // Each row closes the dialog, updates the status label and then commits the matching
            // index string. The label text comes from a string resource, not from the array
            // onCreate uses.
            dialog.findViewById(R.id.follow_system_config_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mOrientationStatus.setText(ResourceUtils.getString3(R.string.setting_rotate_screen_follow_system));
                    sharedPreferences.edit().putString("RotateScreenSwitch", ROTE_SCREEN_DEFAULT).commit();
                }
            });
            dialog.findViewById(R.id.portrait_mode_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mOrientationStatus.setText(ResourceUtils.getString3(R.string.setting_rotate_screen_lock_portrait));
                    sharedPreferences.edit().putString("RotateScreenSwitch", ROTE_SCREEN_P).commit();
                }
            });
            dialog.findViewById(R.id.landscape_mode_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mOrientationStatus.setText(ResourceUtils.getString3(R.string.setting_rotate_screen_lock_landscape));
                    sharedPreferences.edit().putString("RotateScreenSwitch", ROTE_SCREEN_L).commit();
                }
            });
            applyDialogNightMode();
        }
    }

    /**
     * Flips the clipboard switch and saves the new checked state. For example, a switch that was
     * on becomes off and false is written under CLIPBOARD_DISPLAY_PREF.
     */
    @OnClick(R.id.clipboard_bar)
    public void onClipboardClick(View view) {
        mClipboardCheckBox.setAnimationDuration(300);
        boolean isClipboardClose = mClipboardCheckBox.isChecked();
        mClipboardCheckBox.setChecked(!isClipboardClose);
        // After this negation the variable holds the switch's new checked state, which is the
        // value saved.
        isClipboardClose = !isClipboardClose;
        BooleanPrefs.putBoolean(CLIPBOARD_DISPLAY_PREF, isClipboardClose);
    }

    /**
     * Logs the tap and opens the ad block screen; the status label here is refreshed in onResume
     * when the user comes back.
     */
    @OnClick(R.id.block_ads_bar)
    public void blockAdsBarClick() {
        EventReporter.trackEvent("setting_blockads");
        Intent blockAdsIntent = new Intent(this, AdsBlockSettingsActivity.class);
        startActivity(blockAdsIntent);
    }

    @OnClick(R.id.default_browser_setting_bar)
    public void defaultBrowserSettingClick() {
        EventReporter.trackEvent("setting_browserdef");
        Intent defaultBrowserSetting = new Intent(this, DefaultBrowserSettingsActivity.class);
        // Both extras are passed as false when the screen is opened from settings.
        defaultBrowserSetting.putExtra("is_other_browser_set_as_default", false);
        defaultBrowserSetting.putExtra("is_universal_browser_set_as_default", false);
        startActivity(defaultBrowserSetting);
    }

    @OnClick(R.id.advanced_settings_bar)
    public void onAdvancedSettings() {
        Intent advancedSettingsIntent = new Intent(this, AdvancedSettingsActivity.class);
        startActivity(advancedSettingsIntent);
    }

    /**
     * Single click handler for the rows given setOnClickListener(this) in onCreate, the font size
     * dialog rows and title, and the inflated update banner layout. Unknown ids fall through to
     * the default case and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quick_exit_bar:
                EventReporter.trackEvent("setting_quickexit");
                this.mQuickExitCheckbox.setAnimationDuration(300);
                mQuickExitCheckbox.setChecked(!mQuickExitCheckbox.isChecked());
                // isChecked is read after setChecked, so the flipped value is what gets committed.
                sharedPreferences.edit().putBoolean("QuickExit", mQuickExitCheckbox.isChecked()).commit();
                break;
            case R.id.about_bar:
                EventReporter.trackEvent("setting_about");
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.settings_reset_bar:
                EventReporter.trackEvent("setting_restoration");
                // The reset runs only from the confirm button; dismissing the dialog any other way
                // changes nothing.
                final CustomDialog resetDialog = new CustomDialog(this);
                resetDialog.show();
                resetDialog.setMessage(ResourceUtils.getString3(R.string.is_restore_default_setting));
                resetDialog.setConfirmText(ResourceUtils.getString3(R.string.restore_text));
                resetDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetDialog.dismiss();
                        restoreDefaultSettings();
                    }
                });
                break;
            case R.id.clear_cache_bar:
                EventReporter.trackEvent("setting_wipecache");
                Intent intent = new Intent(this, BrowsingTracesSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.message_manager_bar:
                Intent messageManagerIntent = new Intent(this, MessageManagerActivity.class);
                startActivity(messageManagerIntent);
                break;
            case R.id.news_push_bar:
                mNewsPush.setAnimationDuration(300);
                mNewsPush.setChecked(!mNewsPush.isChecked());
                BooleanPrefs.putBoolean("news_push", mNewsPush.isChecked());
                break;
            case R.id.feedback_bar:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.font_size_bar:
                showFontSizeDialog();
                break;
            case R.id.dialog_font_title:
                onVersionTapped();
                break;
            case R.id.fontsize_small:
                setFontSize(1);
                break;
            case R.id.fontsize_normal:
                setFontSize(2);
                break;
            case R.id.fontsize_big:
                setFontSize(3);
                break;
            case R.id.fontsize_extra:
                setFontSize(4);
                break;
            case R.id.fontsize_max:
                setFontSize(5);
                break;
            case R.id.user_agent_bar:
                EventReporter.trackEvent("setting_browserua");
                showUserAgentDialog();
                break;
            case R.id.version_check_bar:
                checkForUpdate();
                break;
            case R.id.screen_orientation_toggle:
                EventReporter.trackEvent("setting_rotatescreen");
                showRotateScreenDialog();
                break;
            case R.id.volume_keys_for_paging_bar:
                EventReporter.trackEvent("setting_volumekeys");
                mVolumeCheckbox.setAnimationDuration(300);
                mVolumeCheckbox.setChecked(!mVolumeCheckbox.isChecked());
                sharedPreferences.edit().putBoolean("GeneralVolumeKeysBehaviour", mVolumeCheckbox.isChecked()).commit();
                break;
            // isFastClick drops rapid repeat taps, so a double tap on the banner starts the update
            // and logs the event once.
            case R.id.update_layout:
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                startAppUpdate();
                EventReporter.trackEvent("event_confirm_update_new", "setting_update_click");
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife binds views, and sharedPreferences
     * must be assigned before any status is read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        unbinder = ButterKnife.bind(this);
        updateImmersionBar();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            }
        };
        skinPreferences = getSharedPreferences("selected_skin_img_up", Context.MODE_PRIVATE);
        skinPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        String downloadFileDir = FileUtilsKtKt.getDefaultDownloadFileDir(this);
        // The download location row is shown only when the default download folder sits under the
        // external storage root; otherwise the whole container is hidden.
        if (!downloadFileDir.startsWith(Environment.getExternalStorageDirectory().toString())) {
            View downloadLocationContainer = findViewById(R.id.download_location_container);
            downloadLocationContainer.setVisibility(View.GONE);
        } else {
            mVideoDownloadLocation.setText(downloadFileDir);
        }
        mTitleBarLayout.setTitle(ResourceUtils.getString3(R.string.setting_title));
        mFontSizeBar.setOnClickListener(this);
        mUserAgentBar.setOnClickListener(this);
        mVolumeKeysPagingBar.setOnClickListener(this);
        mOrientationToggleBar.setOnClickListener(this);
        mQuickExitBar.setOnClickListener(this);
        mMessageManagerBar.setOnClickListener(this);
        mResetBar.setOnClickListener(this);
        mClearCacheBar.setOnClickListener(this);
        mFeedbackBar.setOnClickListener(this);
        mNewsPushBar.setOnClickListener(this);
        mAboutBar.setOnClickListener(this);

        // A missing value counts as true, so the clipboard switch starts on.
        if (BooleanPrefs.getBoolean(CLIPBOARD_DISPLAY_PREF, true)) {
            mClipboardCheckBox.setChecked(true);
        } else {
            mClipboardCheckBox.setChecked(false);
        }
        String[] fontsizeArray = getResources().getStringArray(R.array.entries_font_size_list_preference);
        int fontsizeIdx = SettingsManager.getFontSize();
        // Turns the stored level into an index into the font size entries array. Values above 5
        // are capped at 5, and level 2 uses entry 0, the same entry as level 0. For example, a
        // stored 2 shows entry 0 and a stored 7 shows entry 5.
        if (fontsizeIdx > 5) {
            fontsizeIdx = 5;
        }
        if (fontsizeIdx == 2) {
            fontsizeIdx = 0;
        }
        mFontSizeStatus.setText(fontsizeArray[fontsizeIdx]);
        String[] userAgentArray = getResources().getStringArray(R.array.entries_UA_list_preference);
        String selUA = sharedPreferences.getString("Browser_UA", ROTE_SCREEN_DEFAULT);
        // The stored string is parsed and used directly as the array index; a missing value counts
        // as "0". For example, "2" shows entry 2 of the user agent list.
        mUserAgentStatus.setText(userAgentArray[Integer.parseInt(selUA)]);
        String[] rotateScreenArray = getResources().getStringArray(R.array.entries_rotate_list_preference);
        String selRotateScreen = sharedPreferences.getString("RotateScreenSwitch", ROTE_SCREEN_DEFAULT);
        mOrientationStatus.setText(rotateScreenArray[Integer.parseInt(selRotateScreen)]);
        boolean isVolumeSupport = sharedPreferences.getBoolean("GeneralVolumeKeysBehaviour", false);
        mVolumeCheckbox.setChecked(isVolumeSupport);
        boolean isPageSlideOpen = sharedPreferences.getBoolean("scroll_switch", false);
        mPageSlideCheckbox.setChecked(isPageSlideOpen);
        mNewsPush.setChecked(BooleanPrefs.getBoolean("news_push", true));

        boolean quickExit = sharedPreferences.getBoolean("QuickExit", true);
        mQuickExitCheckbox.setChecked(quickExit);
        Intent intent = getIntent();
        if (null != intent) {
            // When the launching intent asks for it, the toggle layout scales out one second after
            // creation, and the listener field then scales it back in.
            boolean animationEnable = intent.getBooleanExtra("isOpenWebViewMoveToggle", false);
            if (animationEnable) {

                scaleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_webview_toggle_scale_out);
                scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.setting_webview_toggle_scale_in);
                scaleOutAnimation.setAnimationListener(listener);
                webViewToggleLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webViewToggleLayout.startAnimation(scaleOutAnimation);
                    }
                }, 1000);
            } else {
                Logger2.log("webview", "no animation");
            }

        }

        // The change listener is attached after the saved value is loaded, so setting the initial
        // state does not write it back. From then on, every checked change is committed, including
        // those from switchRecoveryApp and restoreDefaultSettings.
        boolean recoverApp = sharedPreferences.getBoolean("recovery_app", true);
        recoverySwtichCheckbox.setChecked(recoverApp);
        recoverySwtichCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean("recovery_app", isChecked).commit();
            }
        });

        // Applies the night flag held by the base activity to the title bar, scroll view and top
        // shadow.
        setNightMode(mIsModeNight);
        createMask();

        // The hidden-setting check wins. Only when it is false do market and official channels
        // hide the default browser and about rows and show the version check row instead. That row
        // gets its click listener only in this branch.
        if (BrowserDefaults.isDefaultBrowserSettingHidden()) {
            mDefaultBrowserSettingBar.setVisibility(View.GONE);
        } else if (BrowserDefaults.isMarketChannel() || BrowserDefaults.isOfficialChannel()) {
            mDefaultBrowserSettingBar.setVisibility(View.GONE);
            mAboutBar.setVisibility(View.GONE);
            mVersionCheckBar.setVisibility(View.VISIBLE);
            mVersionCheckBar.setOnClickListener(this);
        }

        afterCreate();
    }

    /**
     * Closes any open picker before super.onDestroy so its window does not outlive the activity.
     * Then the activity stops observing both hubs it joined in onResume.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        ObserverHub.getInstance().deleteObserver(this);
        FeedBackHintManager.getInstance().deleteObserver(this);
    }

    /**
     * Runs on every return to the screen: it refreshes the ad block label and the feedback reply
     * dot, then joins both observables. java.util.Observable ignores an observer that is already
     * registered, so repeated resumes do not add duplicates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateBlockAdsStatus();
        mFeedBackIndicatorView.setVisibility(FeedBackHintManager.getInstance().isFeedbackReply() ? View.VISIBLE : View.GONE);

        // The banner hook runs only when the banner has not been inflated yet or is hidden.
        if (updateBanner == null || updateBanner.getVisibility() == View.GONE) {
            onUpdateBannerVisible();
        }

        ObserverHub.getInstance().addObserver(this);
        FeedBackHintManager.getInstance().addObserver(this);
    }

    /**
     * Writes the default for every setting the screen shows and updates each widget to match. The
     * wipe flags, a few BooleanPrefs keys with no row here and the search engine are reset too.
     * Ends with a toast.
     */
    private void restoreDefaultSettings() {
        mFontSizeStatus.setText(ResourceUtils.getString3(R.string.setting_text_size_default));
        mFontSizeStatus.setTag("0");
        // Level 0 is stored, which onCreate and the font dialog both show as the normal size.
        SettingsManager.setFontSize(0);
        mUserAgentStatus.setText(ResourceUtils.getString3(R.string.setting_browser_sign_android));
        mUserAgentStatus.setTag("0");
        // "0" here is the Android user agent choice; it reuses the rotation constant's value.
        sharedPreferences.edit().putString("Browser_UA", ROTE_SCREEN_DEFAULT).commit();
        mOrientationStatus.setText(ResourceUtils.getString3(R.string.setting_rotate_screen_follow_system));
        mOrientationStatus.setTag("0");
        sharedPreferences.edit().putString("RotateScreenSwitch", ROTE_SCREEN_DEFAULT).commit();
        mVolumeCheckbox.setChecked(false);
        sharedPreferences.edit().putBoolean("GeneralVolumeKeysBehaviour", false).commit();
        mQuickExitCheckbox.setChecked(true);
        sharedPreferences.edit().putBoolean("QuickExit", true).commit();
        // These four browsing-trace flags have no widget on this screen, so only the stored values
        // change.
        sharedPreferences.edit().putBoolean("WIPEWebViewCache", true).commit();
        sharedPreferences.edit().putBoolean("WIPECookies", true).commit();
        sharedPreferences.edit().putBoolean("WipeHistory", true).commit();
        sharedPreferences.edit().putBoolean("WipeSearch", true).commit();
        AdblockPrefs.setState(true);
        updateBlockAdsStatus();
        mClipboardCheckBox.setChecked(true);
        BooleanPrefs.putBoolean(CLIPBOARD_DISPLAY_PREF, true);
        sharedPreferences.edit().putBoolean("scroll_switch", false).commit();
        mPageSlideCheckbox.setChecked(false);

        sharedPreferences.edit().putBoolean("recovery_app", true).commit();
        // The checked-change listener set in onCreate commits recovery_app again with the same
        // true value.
        recoverySwtichCheckbox.setChecked(true);

        BooleanPrefs.putBoolean("gov_sites_display_pref", false);
        BooleanPrefs.putBoolean("recommend_operate_ad", true);
        BooleanPrefs.putBoolean("news_push", true);
        BooleanPrefs.putBoolean("programmed_advertising_dis_pref", false);
        // The news push preference is always reset, and its switch is updated to match.
        mNewsPush.setChecked(true);
        // Re-applies the default engine reported by SearchEngineManager.
        SearchEngineManager.setDefaultEngine(this, SearchEngineManager.getDefaultEngine());
        CustomToast.showShortResToast(this, R.string.pref_restored);
    }

    /**
     * Saves the chosen level, closes the shared dialog and updates the status label. Levels 0 and
     * 2 both show the default text, matching how onCreate and the dialog treat them; other values
     * update no label.
     */
    private void setFontSize(int nFontSizeIndex) {
        EventReporter.trackEvent("setting_fontsize");
        SettingsManager.setFontSize(nFontSizeIndex);
        dialog.dismiss();

        switch (nFontSizeIndex) {
            case 1:
                mFontSizeStatus.setText(R.string.font_text_small);
                break;
            case 2:
                mFontSizeStatus.setText(R.string.setting_text_size_default);
                break;
            case 3:
                mFontSizeStatus.setText(R.string.font_text_big);
                break;
            case 4:
                mFontSizeStatus.setText(R.string.font_text_extra);
                break;
            case 5:
                mFontSizeStatus.setText(R.string.font_text_max);
                break;
            case 0:
                mFontSizeStatus.setText(R.string.setting_text_size_default);
                break;
            default:
                break;
        }
    }

    // Ten quick taps on the font dialog title open the build config screen.
    private void onVersionTapped() {
        // Worked trace: the first tap after a gap of 500 ms or more resets clickCount to 0. Each
        // faster tap adds one, so the activity opens on the eleventh tap of a quick run.
        final int BUILD_TAP_COUNT = 10;
        long curTime = System.currentTimeMillis();
        long duration = curTime - lastClickTime;
        lastClickTime = curTime;
        if (duration < 500) {
            clickCount++;
            // An exact match opens the screen once per run. Further quick taps push the count past
            // 10 without reopening it until a slow tap resets the count.
            if (BUILD_TAP_COUNT == clickCount) {
                try {
                    Intent intent = new Intent(this, BuildConfigActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            clickCount = 0;
        }
    }

    /**
     * Flips the page slide switch, commits the new state under scroll_switch, and logs an on or
     * off event for the new state.
     */
    @OnClick({R.id.support_page_slide_bar})
    public void pageSlideClick() {
        mPageSlideCheckbox.setAnimationDuration(300);
        mPageSlideCheckbox.setChecked(!mPageSlideCheckbox.isChecked());
        sharedPreferences.edit().putBoolean("scroll_switch", mPageSlideCheckbox.isChecked()).commit();
        if (!mPageSlideCheckbox.isChecked()) {
            EventReporter.trackEvent("setting_slip_off");
        } else {
            EventReporter.trackEvent("setting_slip_on");
        }
    }

    /**
     * Skips a null view, so applyDialogNightMode still works with a dialog layout that has no
     * masking view.
     */
    private void showView(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passes the night flag to the title bar and uses the selected state of the scroll view and
     * top shadow to switch their backgrounds.
     */
    public void setNightMode(Boolean isNightMode) {
        mTitleBarLayout.setNightMode(isNightMode);
        mCustomScrollView.setSelected(isNightMode);
        mShadowTop.setSelected(isNightMode);
    }

    /**
     * Same flow as the font dialog but for Browser_UA. It parses the stored string and checks the
     * row for 0 Android, 1 iPhone or 2 PC; any other number checks nothing.
     */
    private void showUserAgentDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
            dialog.setContentView(R.layout.dialog_setting_ua);
            String selStr = sharedPreferences.getString("Browser_UA", ROTE_SCREEN_DEFAULT);
            int selInt = Integer.parseInt(selStr);
            switch (selInt) {
                case 1:
                    CheckedTextView iPhoneTitle = (CheckedTextView) dialog.findViewById(R.id.ua_iphone_title);
                    iPhoneTitle.setChecked(true);
                    break;
                case 2:
                    CheckedTextView pcTitle = (CheckedTextView) dialog.findViewById(R.id.ua_pc_title);
                    pcTitle.setChecked(true);
                    break;
                case 0:
                    CheckedTextView androidTitle = (CheckedTextView) dialog.findViewById(R.id.ua_android_title);
                    androidTitle.setChecked(true);
                    break;
                default:
                    break;
            }
            dialog.findViewById(R.id.ua_android_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mUserAgentStatus.setText(ResourceUtils.getString3(R.string.setting_browser_sign_android));
                    sharedPreferences.edit().putString("Browser_UA", ROTE_SCREEN_DEFAULT).commit();
                }
            });
            dialog.findViewById(R.id.ua_iphone_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mUserAgentStatus.setText(ResourceUtils.getString3(R.string.setting_browser_sign_iphone));
                    sharedPreferences.edit().putString("Browser_UA", ROTE_SCREEN_P).commit();
                }
            });
            dialog.findViewById(R.id.ua_pc_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mUserAgentStatus.setText(ResourceUtils.getString3(R.string.setting_browser_sign_pc));
                    sharedPreferences.edit().putString("Browser_UA", ROTE_SCREEN_L).commit();
                }
            });
            applyDialogNightMode();
        }
    }

    /**
     * Drops rapid repeat taps first, then starts the update only with a network connection;
     * otherwise it shows a short toast.
     */
    private void checkForUpdate() {
        if (ActivityUtils.isFastClick()) {
            return;
        }
        if (NetworkUtils.isNetworkConnected()) {
            startAppUpdate();
        } else {
            CustomToast.makeResToast(R.string.app_update_network_unconnected, Toast.LENGTH_SHORT).show();
        }
    }

    private void startAppUpdate() {

    }

    /**
     * Only FeedBackHintManager notifications are handled, refreshing the reply dot; notifications
     * from ObserverHub change nothing here.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FeedBackHintManager) {
            mFeedBackIndicatorView.setVisibility(FeedBackHintManager.getInstance().isFeedbackReply() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates the banner on the first call, wiring its click and theme and logging a display
     * event. Then, if the banner is not already visible, it slides its height open.
     */
    public void showUpdateBanner() {
        if(updatestub!=null&&updatestub.getParent()!=null) {
            updateBanner = updatestub.inflate();
            updateLayout = findViewById(R.id.update_layout);
            updateLayout.setOnClickListener(this);
            updateBannerTheme(mIsModeNight);
            EventReporter.trackEvent("setting_update_display");
        }
        if(updateBanner!=null&&updateBanner.getVisibility()!=View.VISIBLE) {
            // Height goes from 0 to 113 dp converted to pixels over 400 ms, starting after a 500
            // ms delay.
            ValueAnimator va = ValueAnimator.ofInt(0,ScreenUtils.dpToPx(SettingsActivity.this,113.0F));
            va.setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // The layout params are read once, when the listener is created, and the same
                // object gets each new height on every frame.
                LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) updateBanner.getLayoutParams());

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    params.height = value;
                    updateBanner.setLayoutParams(params);

                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The banner is shrunk to zero height before being made visible, so it grows
                    // from nothing instead of flashing at full size.
                    LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) updateBanner.getLayoutParams());
                    params.height = 0;
                    updateBanner.setLayoutParams(params);
                    updateBanner.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Tells ObserverHub the banner has been shown once the slide-open animation
                    // finishes.
                    ObserverHub.getInstance().markUpdateBannerShown();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            va.setStartDelay(500);
            va.start();
        }
    }
    private void onUpdateBannerVisible() {}

    /**
     * Only flips the switch and logs an on or off event; saving recovery_app happens in the
     * checked-change listener set in onCreate.
     */
    @OnClick(R.id.recover_toggle_bar)
    public void switchRecoveryApp() {
        recoverySwtichCheckbox.setAnimationDuration(300);
        boolean enableRecoverApp = recoverySwtichCheckbox.isChecked();
        recoverySwtichCheckbox.setChecked(!enableRecoverApp);
        boolean isRecoverApp = recoverySwtichCheckbox.isChecked();
        if (isRecoverApp) {
            EventReporter.trackEvent("pages_recovery_on");
        } else {
            EventReporter.trackEvent("pages_recovery_off");
        }
    }
}
