package com.app.core;

import com.drasavik.lib_base.BaseApp;

/**
 * Build defaults of the browser that depend on the distribution channel (the CHANNEL meta-data,
 * read through AppInfo.getChannel): market and official builds show the version check instead of
 * the about entry. The switches that hide or silence parts of the UI are off in every channel of
 * this build, so a blank or unknown channel gets the full screens and prompts.
 */
public final class BrowserDefaults {
    private static final String CHANNEL_MARKET = "market";
    private static final String CHANNEL_OFFICIAL = "official";

    private BrowserDefaults() {
    }

    private static String channel() {
        return AppInfo.getChannel(BaseApp.ctx());
    }

    public static boolean isMarketChannel() {
        return CHANNEL_MARKET.equalsIgnoreCase(channel());
    }

    public static boolean isOfficialChannel() {
        return CHANNEL_OFFICIAL.equalsIgnoreCase(channel());
    }

    /** The default-browser entry of the settings screen is shown. */
    public static boolean isDefaultBrowserSettingHidden() {
        return false;
    }

    /** The website and QQ rows of the about screen are shown. */
    public static boolean isHideExtras() {
        return false;
    }

    /** The Weibo target stays in the share panel. */
    public static boolean isSinaDisabled() {
        return false;
    }

    /** The share card uses the share icon, not the launcher icon. */
    public static boolean isLauncherIcon() {
        return false;
    }

    /** The default-browser check runs. */
    public static boolean isCheckDisabled() {
        return false;
    }

    /** The default-browser notification may be sent. */
    public static boolean isNotificationDisabled() {
        return false;
    }

    /** The default-browser prompt is not blocked. */
    public static boolean isPromptBlocked() {
        return false;
    }
}
