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
        if (Build.VERSION.SDK_INT >= 26) {
            return !networkState.isMetered() || !networkState.isRoaming();
        }
        return !networkState.isMetered();
    }
}
