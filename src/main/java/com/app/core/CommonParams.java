package com.app.core;

import android.os.Build;

import com.drasavik.lib_base.BaseApp;

/**
 * The "common*" values sent with every server request and handed to H5 pages: app facts come from
 * AppInfo, device ids from DeviceIds, OS facts from Build.
 */
public final class CommonParams {
    private CommonParams() {
    }

    public static String getAppName() {
        return AppInfo.getAppName();
    }

    public static String getChannel() {
        return AppInfo.getChannel(BaseApp.ctx());
    }

    public static String getAppVersion() {
        return AppInfo.getVersionName();
    }

    public static int getAppVersionCode() {
        return AppInfo.getVersionCode();
    }

    public static String getPackageName() {
        return BaseApp.ctx().getPackageName();
    }

    public static String getPlatform() {
        return "android";
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getImei() {
        return DeviceIds.getImei(BaseApp.ctx());
    }

    public static String getUid() {
        return DeviceIds.getUid(BaseApp.ctx());
    }

    /**
     * Always "": this app registers with no push service, so there is no registration id.
     */
    public static String getRegId() {
        return "";
    }
}
