/*
 * Shows a screen that helps the user make this app the default browser, or clear an existing
 * default, through system settings. onResume re-reads the default-browser state from
 * DefaultBrowserUtils and rewrites the action label, illustration and tip text, so the screen is
 * current after returning from settings. The start bar's click, wired by the view binding, either
 * shows the set-default popup or opens app settings. Those settings are for this app or for the
 * current default, launched with REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS. onActivityResult then
 * reacts to a cancelled result for that code.
 */
package com.aldenex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.core.AppInfo;
import com.app.core.DefaultBrowserUtils;
import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

public class DefaultBrowserSettingsActivity extends SlidingActivity {
    public static final String IS_OTHER_BROWSER_SET_AS_DEFAULT = "is_other_browser_set_as_default";
    public static final String IS_BROWSER_SET_AS_DEFAULT = "is_universal_browser_set_as_default";

    /**
     * Request code passed to both settings launches and matched in onActivityResult; results with
     * other codes are not handled there.
     */
    public static final int REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS = 1111;
    Unbinder unbinder;

    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;

    @BindView(R.id.content_root_view)
    ViewGroup mContentRootView;

    @BindView(R.id.shadow_top)
    View mShadowTop;

    @BindView(R.id.set_default_bar)
    View mSetDefaultBar;

    @BindView(R.id.start_setting_default_browser_bar)
    View mStartSettingBar;

    @BindView(R.id.default_browser_action_label)
    TextView mDefaultBrowserActionLabel;

    @BindView(R.id.illustration_image)
    ImageView mIllustrationImageView;

    @BindView(R.id.steps)
    TextView mSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_browser_settings);

        // Binding fills the fields and wires the start bar's click handler; every field access
        // below depends on it.
        unbinder = ButterKnife.bind(this);

        updateImmersionBar();
        mTitleBarLayout.setTitle(R.string.defaultbrowser_settings_text_title);
        applyNightMode(mIsModeNight);
        createMask();
    }

    private void applyNightMode(boolean isModeNight) {
        mTitleBarLayout.setNightMode(isModeNight);
        mShadowTop.setSelected(isModeNight);
        mContentRootView.setSelected(isModeNight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshing here rather than in onCreate lets the screen pick up a default that was changed
     * in system settings while this activity was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshDefaultBrowserState();
    }

    /**
     * There are three cases. When isNoBrowserAvailable is true, only the label changes and the
     * tips are hidden. Otherwise the tips are shown and centred: with the own-default text and the
     * launcher icon when this app is the default, or with the other-default text when it is not.
     */
    private void refreshDefaultBrowserState() {
        if (DefaultBrowserUtils.isNoBrowserAvailable(this)) {
            mDefaultBrowserActionLabel.setText(R.string.set_default_browser);
            mSteps.setVisibility(View.GONE);
        } else{
            if (DefaultBrowserUtils.isDefaultBrowser(this)) {
                mIllustrationImageView.setImageResource(R.drawable.ic_launcher);
                mSteps.setVisibility(View.VISIBLE);
                mSteps.setText(R.string.unset_own_default_browser_tip);
                mDefaultBrowserActionLabel.setText(R.string.settings_set_as_default_browser_wipe_hint);
                // The cast assumes mSteps sits in a LinearLayout; setLayoutParams is called again
                // so the gravity change takes effect.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSteps.getLayoutParams();
                params.gravity = Gravity.CENTER;
                mSteps.setLayoutParams(params);
            } else {
                mDefaultBrowserActionLabel.setText(R.string.settings_set_as_default_browser_wipe_hint);
                mSteps.setVisibility(View.VISIBLE);
                mSteps.setText(R.string.unset_other_default_browser_tip);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSteps.getLayoutParams();
                params.gravity = Gravity.CENTER;
                mSteps.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The toast appears only for a cancelled result with this request code, and only if
        // isNoBrowserAvailable is now true.
        if (resultCode == RESULT_CANCELED && REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS == requestCode) {
            if ( DefaultBrowserUtils.isNoBrowserAvailable(this)) {
                Toast.makeText(this, R.string.settings_set_as_default_browser_wipe_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.start_setting_default_browser_bar)
    public void onStartSettingDefaultBrowserBarClick() {
        if (DefaultBrowserUtils.isNoBrowserAvailable(this)) {
            DefaultBrowserUtils.showSetDefaultBrowserPopup(this);
        } else {
            final String defaultBrowserPkg = DefaultBrowserUtils.getDefaultBrowserPackage(this);
            if (AppInfo.getPackageName(this).equals(defaultBrowserPkg)) {
                DefaultBrowserUtils.openAppSettings(this, REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS);
                // This refresh runs right after settings are launched, before the user has acted;
                // onResume refreshes again on return.
                refreshDefaultBrowserState();
            } else {
                DefaultBrowserUtils.openAppSettingsForResult(this, defaultBrowserPkg, REQUEST_CODE_WIPE_DEFAULT_BROWSER_SETTINGS);
            }
        }
    }
}
