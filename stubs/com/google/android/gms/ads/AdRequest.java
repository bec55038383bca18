// Stand-in for Google Mobile Ads' AdRequest: an empty request built by its Builder.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Runs the given failure report on the main Looper, as the SDK delivers its callbacks there. */
    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
