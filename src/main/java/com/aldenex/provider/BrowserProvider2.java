package com.aldenex.provider;

import android.net.Uri;

import com.app.core.ProviderContract;

/**
 * Tables of the browser's provider beyond ProviderContract: the records of the open tabs, one row
 * per tab id (its snapshot), pruned when tabs are not restored.
 */
public class BrowserProvider2 {

    public static final class Records {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderContract.CONTENT_URI, "records");
    }
}
