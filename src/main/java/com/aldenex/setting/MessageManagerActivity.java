/*
 * Shows a settings screen with one switch that turns news push on or off and keeps the choice in
 * BooleanPrefs under "news_push". onCreate binds the views through ButterKnife before any field is
 * touched. It then loads the stored value into the switch and applies night-mode styling. Tapping
 * the row only flips the switch, and the switch's checked-change callback writes the preference,
 * so both paths end in the same stored value.
 */
package com.aldenex.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.core.BooleanPrefs;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

/**
 * <pre>
 *     desc  : 消息管理
 * </pre>
 */
public class MessageManagerActivity extends SlidingActivity {

    @BindView(R.id.titlebar)
    TitleBarLayout mTitleBarLayout;
    @BindView(R.id.shadow_top)
    View mShadowTop;
    @BindView(R.id.message_manager_content)
    LinearLayout mMessageManagerContent;
    @BindView(R.id.line_short_1)
    View mShortLine1;
    @BindView(R.id.news_push_bar)
    LinearLayout mNewsPushBar;
    @BindView(R.id.new_push_text)
    TextView mNewsPushText;
    @BindView(R.id.news_push_notify_checkbox)
    SwitchButton mNewsPush;
    @BindView(R.id.divider_1)
    View mDivider1;
    @BindView(R.id.divider_2)
    View mDivider2;

    Unbinder unbinder;

    /**
     * Besides the title bar, only the selected state of the content and top shadow changes, which
     * selector drawables can key on.
     */
    private void applyNightMode(boolean isClientNight) {
        mTitleBarLayout.setNightMode(isClientNight);
        mMessageManagerContent.setSelected(isClientNight);
        mShadowTop.setSelected(isClientNight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manager);
        unbinder = ButterKnife.bind(this);
        updateImmersionBar();
        mTitleBarLayout.setTitle(R.string.setting_message_manager);

        // Defaults to true, so push stays on until the user turns it off.
        boolean isNewsPush = BooleanPrefs.getBoolean("news_push", true);
        mNewsPush.setChecked(isNewsPush);

        mNewsPushBar.setVisibility(View.VISIBLE);
        findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
        applyNightMode(mIsModeNight);
        createMask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.news_push_bar})
    void onNewsPushBarClicked() {
        // Flips the switch rather than the preference; the checked-change handler below persists
        // the result.
        mNewsPush.setAnimationDuration(300);
        mNewsPush.setChecked(!mNewsPush.isChecked());
    }

    @OnCheckedChanged({R.id.news_push_notify_checkbox})
    void onNewsPushNotifyCheckedChanged(boolean isChecked) {
        // Persists each reported change, whether it came from the row tap or from the switch
        // itself.
        BooleanPrefs.putBoolean("news_push", isChecked);
    }
}
