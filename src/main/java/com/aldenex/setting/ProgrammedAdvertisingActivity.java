/*
 * Shows a settings screen with one switch for programmed advertising, backed by the BooleanPrefs
 * key "programmed_advertising_dis_pref". onCreate binds the views, loads the stored value (false
 * when unset) into the switch and applies night styling. Tapping the row flips the switch, stores
 * the new value and shows a toast, unless ActivityUtils.isFastClick rejects the tap. The switch
 * has no change listener, so the row tap is the only path here that writes the preference.
 */
package com.aldenex.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.core.ActivityUtils;
import com.app.core.BooleanPrefs;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

/**
 * <pre>
 *     desc  : 程序化广告
 * </pre>
 */
public class ProgrammedAdvertisingActivity extends SlidingActivity {
    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;

    @BindView(R.id.programmed_advertising_content)
    LinearLayout mProgrammedAdvertisingContent;

    @BindView(R.id.shadow_top)
    View mShadowView;

    @BindView(R.id.ll_programmed_advertising_bar)
    LinearLayout mProgrammedAdvertisingBar;

    @BindView(R.id.programmed_advertising_checkbox)
    SwitchButton mProgrammedAdvertisingCheckbox;

    @BindView(R.id.masking_view)
    View mMaskingView;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programmed_advertising);
        unbinder = ButterKnife.bind(this);
        updateImmersionBar();
        mTitleBarLayout.setTitle(R.string.programmed_advertising_setting);
        boolean pref = BooleanPrefs.getBoolean(
            "programmed_advertising_dis_pref", false);
        mProgrammedAdvertisingCheckbox.setChecked(pref);
        applyNightMode(mIsModeNight);
    }

    private void applyNightMode(boolean isClientNight) {
        mTitleBarLayout.setNightMode(isClientNight);
        mShadowView.setSelected(isClientNight);
        mProgrammedAdvertisingContent.setSelected(isClientNight);
        // The mask is made visible only for night mode; nothing in this class hides it again.
        if (isClientNight && mMaskingView != null) {
            mMaskingView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_programmed_advertising_bar})
    public void onClickProgrammedAdvertisingBar() {
        // A tap that ActivityUtils.isFastClick(2000) rejects changes nothing: not the switch, the
        // preference or the toast.
        if(ActivityUtils.isFastClick(2000)){
            return;
        }
        mProgrammedAdvertisingCheckbox.setAnimationDuration(300);
        boolean isChecked = mProgrammedAdvertisingCheckbox.isChecked();
        mProgrammedAdvertisingCheckbox.setChecked(!isChecked);
        // Stores the flipped value, not the one read above.
        BooleanPrefs.putBoolean("programmed_advertising_dis_pref", !isChecked);
        // Picks the message from the old state: when the switch was checked, it becomes unchecked,
        // false is stored and programmed_advertising_close is shown.
        CustomToast.makeResToast(isChecked ? R.string.programmed_advertising_close : R.string.programmed_advertising_open,
            Toast.LENGTH_SHORT).show();
    }
}
