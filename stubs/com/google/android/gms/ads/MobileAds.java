// Stand-in for Google Mobile Ads' MobileAds: initialize completes at once and reports one READY
// adapter to the completion listener, posted on the main Looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) return;
        // The single adapter is reported READY at once, unlike Google Mobile Ads, which first
        // starts its mediation adapters and only then calls the listener.
        final AdapterStatus ready = new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return State.READY;
            }
        };
        final Map<String, AdapterStatus> map =
                Collections.singletonMap("com.google.android.gms.ads.MobileAds", ready);
        final InitializationStatus status = new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return map;
            }
        };
        AdRequest.postToMain(() -> listener.onInitializationComplete(status));
    }
}
