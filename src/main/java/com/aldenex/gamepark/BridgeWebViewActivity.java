/*
 * Hosts a page whose address and display options arrive as Intent extras under the KEY_ constants.
 * onCreate reads the full-screen extra first, because the window feature and fullscreen flag must
 * be applied before setContentView. It then inflates the layout and adjusts the status bar only in
 * non-full-screen mode. Last, parseIntent reads the remaining extras and closes the activity when
 * no URL was given.
 */
package com.aldenex.gamepark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.core.DeviceIds;
import com.app.core.StatusBarUtils;
import com.aldenex.base.BaseActivity;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

public class BridgeWebViewActivity extends BaseActivity {

    /**
     * <p>
     * 是否不全屏（默认不全屏）：1：不全屏 ; 2：全屏
     */
    private int fullScreenMode = MODE_NOT_FULL_SCREEN;

    public static final int MODE_NOT_FULL_SCREEN = 1;//不全屏
    public static final int MODE_FULL_SCREEN = 2;//全屏

    private String jumpUrl;
    private String liveTitle;


    //返回样式：
    //0，不显示
    //  1，左上角
    //  2, 右上角
    private int backStyle;
    public static final int STYLE_BACK_NONE = 0;
    public static final int STYLE_BACK_LEFT = 1;
    public static final int STYLE_BACK_RIGHT = 2;

    //头部导航条的显示状态：
    //0，隐藏
    //1，显示
    private int titleBarMode;
    public static final int TITLEBAR_HIDE = 0;
    public static final int TITLEBAR_SHOW = 1;

    public static final String KEY_JUMP_URL = "open_h5_url";//跳转地址
    public static final String KEY_H5LIVE_TITLE = "h5live_title";//界面标题
    public static final String KEY_BACKSTYLE = "key_backstyle";//返回样式
    public static final String KEY_HAS_TITLEBAR = "key_has_titlebar";//显示头部导航条
    public static final String KEY_FULLSCREEN = "key_fullscreen";//是否全屏


    /**
     * Runs after fullScreenMode is set, so the back-style override sees the final mode: outside
     * full screen any requested back style becomes STYLE_BACK_NONE. A null Intent leaves jumpUrl
     * null, which, like an empty string, shows the empty-URL toast and finishes the activity.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            jumpUrl = intent.getStringExtra(KEY_JUMP_URL);
            liveTitle = intent.getStringExtra(KEY_H5LIVE_TITLE);
            backStyle = intent.getIntExtra(KEY_BACKSTYLE, STYLE_BACK_NONE);
            // An absent extra means TITLEBAR_SHOW.
            titleBarMode = intent.getIntExtra(KEY_HAS_TITLEBAR, TITLEBAR_SHOW);

            if (!isFullScreen()) {
                backStyle = STYLE_BACK_NONE;
            }
        }
        if (TextUtils.isEmpty(jumpUrl)) {
            CustomToast.makeResToast(R.string.h5_live_task_url_empty_tips, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Only the value 2 counts; any other extra, such as 0 or 3, behaves as not full screen.
     */
    private boolean isFullScreen() {
        return fullScreenMode == MODE_FULL_SCREEN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            fullScreenMode = intent.getIntExtra(KEY_FULLSCREEN, MODE_NOT_FULL_SCREEN);
        }

        // Android rejects requestWindowFeature once content is set, so this block has to run
        // before setContentView.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridgewebview_layout);
        if (!isFullScreen()) {
            setStatusBarDarkFont(true);
            if (getWindow() != null) {
                StatusBarUtils.setViewHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub);
            }
            updateStatusBarFontColor();
        }

        // Kept last because finish() does not return early from onCreate; any step added after
        // this call would still run for a missing URL.
        parseIntent();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceIds.saveUid(this, "game_module_show_time");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceIds.saveImei(this, "game_module_show_time");
    }
}
