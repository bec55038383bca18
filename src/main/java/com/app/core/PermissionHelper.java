/*
 * Wraps a permission-request host, an Activity or Fragment, behind one API. The static factories
 * pick a concrete subclass by API level and host type. Subclasses supply the platform calls:
 * requesting, showing a rationale dialog, checking whether a rationale is wanted, and giving a
 * Context. requestWithRationale uses that check on each permission to choose between the dialog
 * and a direct request.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class PermissionHelper<T> {
    private T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    /**
     * Below API 23 every activity gets the low-API helper. AppCompatActivity is tested before the
     * plain Activity case because it is also an Activity and would otherwise never get its own
     * helper.
     */
    public static PermissionHelper<? extends Activity> forActivity(Activity activity) {
        PermissionHelper<? extends Activity> helper;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            helper = new LowApiPermissionHelper<>(activity);
        } else if (activity instanceof AppCompatActivity) {
            helper = new AppCompatActivityPermissionHelper((AppCompatActivity) activity);
        } else {
            helper = new ActivityPermissionHelper(activity);
        }
        return helper;
    }

    /**
     * Fragments get the low-API helper below API 23 and the fragment helper otherwise.
     */
    public static PermissionHelper<Fragment> forFragment(Fragment fragment) {
        PermissionHelper<Fragment> helper;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            helper = new LowApiPermissionHelper<>(fragment);
        } else {
            helper = new FragmentPermissionHelper(fragment);
        }
        return helper;
    }

    public T getHost() {
        return host;
    }

    public abstract void requestPermissions(int requestCode, String... permissions);

    public abstract void showRationaleDialog(String positiveButtonText, String negativeButtonText,
                                             String rationaleMsg, int theme, int requestCode, String... permissions);

    public abstract boolean shouldShowRationale(String perm);

    public abstract Context getContext();

    /**
     * Checks if the calling context (Activity or Fragment) should show a rationale for any of
     * these permissions.
     */
    private boolean anyRationale(String... perms) {
        // Stops at the first permission needing a rationale; an empty array gives false.
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a rationale dialog when any permission needs one, otherwise requests the permissions
     */
    public void requestWithRationale(String positiveButtonText, String negativeButtonText,
                                     String rationaleMsg, int theme, int requestCode, String... permissions) {

        // The dialog receives the same request code and permissions, so it can issue the same
        // request a direct call would.
        if (anyRationale(permissions)) {
            showRationaleDialog(positiveButtonText, negativeButtonText,
                    rationaleMsg, theme, requestCode, permissions);

        } else {
            requestPermissions(requestCode, permissions);
        }
    }
}
