/*
 * Confirms the mobile-data prompt: closes it, saves the checkbox as the download_yes preference,
 * then restarts the item through the redownload listener's fragment.
 */
package com.app.core;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.aldenex.widget.CustomDialog;

class MobileDataConfirmListener implements View.OnClickListener{
    final  RedownloadClickListener listener;
    final  CustomDialog  dialog;
    final CheckBox box;

    MobileDataConfirmListener(RedownloadClickListener listener, CustomDialog dialog,CheckBox box) {
        this.listener = listener;
        this.dialog = dialog;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // commit writes synchronously, so the next redownload already reads the new choice.
        PreferenceManager.getDefaultSharedPreferences(listener.owner.getActivity()).edit()
                .putBoolean("download_yes",box.isChecked()).commit();
        listener.owner.restartDownload(listener.info);
    }
}
