package com.app.core;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

public class NetworkConstraintController extends ValueFilter<NetworkState> {
    public NetworkConstraintController(Context context, TaskRunner2 taskRunner) {
        super(ComponentProvider.getInstance(context, taskRunner).getNetworkStateTracker());
    }

    @Override
    boolean matches(ViewState viewState) {
        return viewState.status.getNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean accepts(NetworkState networkState) {
        // True while connected work has to wait, as for a null state in ValueFilter: no
        // connection, or from API 26 one that is not validated.
        if (Build.VERSION.SDK_INT >= 26) {
            return !networkState.isConnected() || !networkState.isValidated();
        }
        return !networkState.isConnected();
    }
}
