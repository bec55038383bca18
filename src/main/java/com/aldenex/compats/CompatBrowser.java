/*
 * Holds static references to the Application and one CompatBrowser instance. The getters return
 * whatever those fields hold, which is null until something assigns them.
 */
package com.aldenex.compats;

import android.app.Application;

import com.app.core.PlayerSoLoader;
import com.aldenex.INoProGuard;

public abstract class CompatBrowser implements INoProGuard {
    //app基本数据
    protected static Application sApplication;


    protected static CompatBrowser sCompatBrowser;

    public abstract PlayerSoLoader getPlayerSoLoader();

    public static Application getApplication() {
        return sApplication;
    }

    public static CompatBrowser getInstance() {
        return sCompatBrowser;
    }
}
