/*
 * Decides how a confirmed redownload proceeds and hands the mobile-data case to
 * MobileDataConfirmListener, which restarts the download once the user agrees and stores whether
 * to skip this prompt next time.
 */
package com.app.core;

import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;

import com.aldenex.downloadprovider.downloads.DownloadInfo;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;

/**
 * Confirm handler for the redownload dialog. It restarts at once on Wi-Fi,
 * otherwise asks about mobile data unless that prompt was turned off.
 */
class RedownloadClickListener implements View.OnClickListener {
    final DownloadListFragment owner;
    final CustomDialog dialog;
    final DownloadInfo info;

    RedownloadClickListener(DownloadListFragment owner, CustomDialog dialog, DownloadInfo info) {
        this.owner = owner;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (NetworkUtils.isWifiConnected()) {
            owner.restartDownload(info);
            return;
        }
//        恢复下载点击下载
        if (PreferenceManager.getDefaultSharedPreferences(owner.getActivity()).getBoolean("download_yes", false)) {
            owner.restartDownload(info);
            return;
        }
        final CustomDialog promptDialog = new CustomDialog(owner.getActivity(), R.layout.dialog_custom_with_checkbox);
        promptDialog.show();
        String msg;
        // The prompt names the formatted size when the total is known; a total of 0 or less uses
        // the generic text.
        if (info.totalBytes > 0) {
            msg = owner.getString(R.string.download_mobile_data_size_prompt,
                    Formatter.formatFileSize(owner.getActivity(), info.totalBytes));
        } else {
            msg = owner.getString(R.string.download_mobile_data_prompt);
        }
        promptDialog.setMessage(msg);

        // The layout's checkbox, which has a delete-dialog id, serves here as the do-not-ask-again
        // option.
        final CheckBox cb = (CheckBox) promptDialog.findViewById(R.id.deleteFileCheckBox);
        cb.setText(R.string.download_no_prompt_anymore);
        promptDialog.setConfirmTextRes(R.string.download);
        promptDialog.setConfirmListener(new MobileDataConfirmListener(this,promptDialog,cb));
    }
}
