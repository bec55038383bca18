// Stand-in for Google Mobile Ads' AdapterStatus: an adapter's initialization state.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    enum State {
        NOT_READY,
        READY
    }
}
