/*
 * Hosts the download history screen. On creation it registers for event bus events, forwards the
 * launch intent's extras to the history fragment declared in the layout, sets up the title bar and
 * starts DownloadService. Two main-thread subscribers react to the rest of the app: a MediaLink
 * event closes the screen, and a ParsingErrorEvent opens a login prompt. When the directory
 * chooser returns, onActivityResult writes the chosen folder and its free space into the TextViews
 * held in DownloadHelpers' static fields, and onDestroy clears those fields. Back presses go to
 * the history fragment first.
 */
package com.aldenex.download.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.core.EventBusHelper;
import com.app.core.IgLoginPromptDialog;
import com.app.core.MediaLink;
import com.app.core.ParsingErrorEvent;
import com.app.core.StorageHelper;
import com.aldenex.base.AppCompatBaseActivity;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.downloadprovider.downloads.DownloadService;
import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_history.HistoryFragment;
import com.drasavik.lib_parser.room.entity.ParsingEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载管理
 */
public class DownLoadActivity extends AppCompatBaseActivity {

    HistoryFragment historyFragment;
    private TitleBarLayout titleBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive; onDestroy unregisters after calling
        // super.onDestroy().
        EventBusHelper.registerSubscriber(this);
        setContentView(R.layout.activity_download_pager_layout);
        setkeyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        updateImmersionBar();


        // The fragment comes from the inflated layout, so this lookup must follow setContentView;
        // if the fragment is absent, the extras are simply not forwarded.
        historyFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.downlistfragment);
        if (historyFragment != null) {
            historyFragment.setArguments(getIntent().getExtras());
        }

        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar);
        titleBarLayout.setTitle(R.string.download_management_title);
        titleBarLayout.setSplitLineShow(false);
        // Starting the service here means it runs whenever this screen opens; any RuntimeException
        // from startService is printed and does not stop onCreate.
        startDownloadService();

        // Must run after titleBarLayout is assigned above, because applyNightMode dereferences it.
        applyNightMode(mIsModeNight);
        createMask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitWebSite(MediaLink link) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static references so they no longer point at views of this destroyed screen.
        DownloadHelpers.tipsView = null;
        DownloadHelpers.tipsViewSecondary = null;
        super.onDestroy();
        EventBusHelper.unregisterSubscriber(this);
    }

    private void showNeedLoginDialog(ParsingEntity data) {
        // The tag check means a burst of parsing errors shows a single dialog instead of stacking
        // copies.
        if (getSupportFragmentManager().findFragmentByTag("IGNeedLoginDialogFragment") == null) {
            IgLoginPromptDialog dialog = new IgLoginPromptDialog();
            Bundle mArgs = new Bundle();
            mArgs.putParcelable("com.drasavik.extra.parsing_entity", data);
            dialog.setArguments(mArgs);
            dialog.show(getSupportFragmentManager(), "IGNeedLoginDialogFragment");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParsingError(ParsingErrorEvent event) {
        showNeedLoginDialog(event.getParsingEntity());
    }

    private void applyNightMode(boolean night) {
        titleBarLayout.setNightMode(night);

        View shadowView = findViewById(R.id.download_top_shadow);
        shadowView.setSelected(night);
    }

    private void startDownloadService() {
        Intent intent = new Intent();
        intent.setClass(this, DownloadService.class);
        try {
            startService(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 进行目录的重新选择
         */
        if (requestCode == DownLoadDirChoseActivity.downloadPagerRequest && resultCode == DownLoadDirChoseActivity.ResultCode) {
            // The chosen path is written into the label first and then read back from it, so the
            // free-space check below uses the trimmed label text.
            TextView tvFileDir = DownloadHelpers.tipsView;
            tvFileDir.setText(data.getStringExtra("key"));
            TextView tvSdcard = DownloadHelpers.tipsViewSecondary;
            String sdcardState = Environment.getExternalStorageState();   //获取SDcard状态
            if (TextUtils.equals(sdcardState, Environment.MEDIA_MOUNTED)) {
                String selectPath = tvFileDir.getText().toString().trim();
                String primaryPath = StorageHelper.getPrimaryStoragePath();
                String secondPath = StorageHelper.getSecondaryStoragePath(this);
                if (!TextUtils.isEmpty(selectPath)) {
                    // The primary path is tested first. For example, a selection of
                    // "/storage/emulated/0/Download" containing a primary path of
                    // "/storage/emulated/0" shows primary free space. A path matching neither root
                    // hides the label with INVISIBLE, which keeps its layout space.
                    if (!TextUtils.isEmpty(primaryPath) && selectPath.contains(primaryPath)) {
                        tvSdcard.setVisibility(View.VISIBLE);
                        tvSdcard.setText(StorageHelper.getPrimaryAvailableSpace(this));
                    } else if (!TextUtils.isEmpty(secondPath) && selectPath.contains(secondPath)) {
                        tvSdcard.setVisibility(View.VISIBLE);
                        tvSdcard.setText(StorageHelper.getSecondaryAvailableSpace(this));
                    } else {
                        tvSdcard.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvSdcard.setVisibility(View.INVISIBLE);
                }
            } else {
                tvSdcard.setVisibility(View.INVISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a new instance of this screen from any Context; NEW_TASK is what lets a non-activity
     * context start it, and a null context does nothing.
     */
    public void setCurrentItem(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DownLoadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setTitleState(boolean state) {
        titleBarLayout.setEnabled(state);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume the press. The isFinishing check skips
        // super while the screen is already closing.
        if (historyFragment != null && historyFragment.handleBackPressed()) {
            return;
        }
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
