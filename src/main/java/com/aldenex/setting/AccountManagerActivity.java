/*
 * Account management settings screen. onCreate inflates the layout, binds views, then applies the
 * night-mode state to the title bar and content before creating the mask. Tapping the logoff row
 * opens LogoffActivity and ignores repeat taps within 200 ms.
 */
package com.aldenex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.core.ActivityUtils;
import com.app.core.EventReporter;
import com.aldenex.account.ui.LogoffActivity;
import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

public class AccountManagerActivity extends SlidingActivity {

    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;

    @BindView(R.id.account_setting_content)
    LinearLayout mAccountManagerContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        // Binding must come after setContentView, because the lookups search the inflated layout
        // and the lines below use the bound fields.
        ButterKnife.bind(this);
        updateImmersionBar();
        mTitleBarLayout.setTitle(R.string.setting_account_manager);
        mTitleBarLayout.setNightMode(mIsModeNight);
        mAccountManagerContent.setSelected(mIsModeNight);
        createMask();
    }

    @OnClick(R.id.linear_logoff)
    public void onLogOffClick() {
        // Together with the debouncing listener set up by the binding, this check stops a double
        // tap from opening two logoff screens.
        if (ActivityUtils.isFastDoubleClick(200L)) {
            return;
        }
        EventReporter.reportEvent("点击注销账号次数");
        startActivity(new Intent(this, LogoffActivity.class));
    }
}
