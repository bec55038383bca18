/*
 * Builds its view in code, with no layout resource. The values are read once, when the view is
 * created, and are not refreshed afterwards.
 */
package com.app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The "basic config" page of the build config screen: the package, version, channel and device
 * id this build runs with, as plain text.
 */
public class ConfigBasicInfoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Converts the 16 dp margin to pixels for the current screen density, so the padding looks
        // the same on every screen.
        int padding = ScreenUtils.dpToPx(context, 16);
        TextView textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        // Lets the user select and copy the values.
        textView.setTextIsSelectable(true);
        textView.setText("包名：" + AppInfo.getPackageName(context)
                + "\n版本：" + AppInfo.getVersionName() + " (" + AppInfo.getVersionCode() + ")"
                + "\n渠道：" + AppInfo.getChannel(context)
                + "\n设备ID：" + DeviceIds.getDeviceId(context.getApplicationContext()));
        // Keeps the text reachable by scrolling when it is taller than the screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        return scrollView;
    }
}
