/*
 * Mirrors the remote switch-list JSON: a status envelope wraps a data object holding the
 * voice-search, device-permission, notification-bar and H5 search switches. Fields missing from
 * the JSON keep the initial values set here. A missing nested object stays null, so readers must
 * check each level.
 */
package com.aldenex.switchlist;

import com.aldenex.INoProGuard;

public class SwitchListBean implements INoProGuard {
    public int errorCode;
    public int stat;
    public DataBean data;

    public static class DataBean implements INoProGuard {
        public VoiceSearchSwitchBean voiceSearchSwitch;
        public int equipmentPermissionSwitch;
        public int notificationBarSwitch;
        public H5SearchSwitch h5Search;

        public static class VoiceSearchSwitchBean implements INoProGuard {
            public static final int USE_SPEECH_SEARCH = 1;

            /**
             * Starts at 1, so speech search stays on when the JSON omits the field; useSearch
             * below defaults to 1 the same way.
             */
            public int status = USE_SPEECH_SEARCH;

            public static final int USE_BAIDU_ENGINE = 1;

            public int useSearch = USE_BAIDU_ENGINE;
        }

        public static class H5SearchSwitch implements INoProGuard {
            public static final int H5_HOT_SEARCH_OPEN = 1;
            public static final int H5_HOT_SEARCH_CLOSE = 2;

            public static final int H5_HOT_SEARCH_UPDATE = 1;
            public static final int H5_HOT_SEARCH_NOT_UPDATE = 2;

            /**
             * Both bars start closed (2) and isUpdated starts at 2. Only 1 and 2 have names, so a
             * 0 from the JSON matches none of these constants.
             */
            public int searchPageSwitch = H5_HOT_SEARCH_CLOSE;
            public int videoBarSwitch = H5_HOT_SEARCH_CLOSE;
            public int isUpdated = H5_HOT_SEARCH_NOT_UPDATE;
            public String url;
            public int version;
        }
    }
}
