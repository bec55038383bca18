/*
 * Decides whether work requiring a NOT_ROAMING network can run. matches selects work specs with
 * that requirement, and isConstraintMet tests each NetworkState for connectivity and, from API 24,
 * for not roaming.
 */
package com.app.core;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

public class NotRoamingNetworkConstraint extends ValueFilter<NetworkState> {
    private static final String TAG = WorkLogger.createTag("NetworkNotRoamingCtrlr");

    public NotRoamingNetworkConstraint(Context context, TaskRunner2 taskExecutor) {
        super(ComponentProvider.getInstance(context, taskExecutor).getThirdManager());
    }

    @Override
    boolean matches(Task2 workSpec) {
        return workSpec.constraints.getNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstraintMet(NetworkState state) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            WorkLogger.getInstance().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return state.isConnected();
        }
        // This returns true only when the state is connected and not roaming.
        return state.isConnected() && !state.isRoaming();
    }
}
