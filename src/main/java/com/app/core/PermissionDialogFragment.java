/*
 * Dialog telling the user a permission is required; its button opens this app's system
 * details-settings screen and then closes the dialog.
 */
package com.app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;

public class PermissionDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public int getTheme() {
        // Gives the dialog window the Material Components light dialog theme.
        return R.style.Theme_MaterialComponents_Light_Dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.drasavik.instagram.video.downloader.R.layout.fragment_permission_required, container, false);
        View btnOpenSettings = view.findViewById(com.drasavik.instagram.video.downloader.R.id.btn_open_settings);
        btnOpenSettings.setOnClickListener(this::openAppSettings);
        return view;
    }

    /**
     * The package: URI built from the host activity's package name points
     * ACTION_APPLICATION_DETAILS_SETTINGS at this app's page. requireActivity throws if the
     * fragment is not attached.
     */
    private void openAppSettings(View view) {
        // 获取应用的包名
        Uri uri = Uri.parse("package:" + requireActivity().getPackageName());
        // 创建跳转到应用详细设置页面的 Intent
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动该 Intent
        startActivity(intent);
        // 关闭对话框
        dismissAllowingStateLoss();
    }
}
