/*
 * Static helpers for runtime permissions. The check goes through ContextCompat. An Activity
 * requests through ActivityCompat and a Fragment through its own method. The single-permission
 * overloads wrap the name in a one-element array. isPermissionGranted reads results back from
 * parallel name and result arrays.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity context, String permission, int requestCode) {
        PermissionUtils.requestPermissions(context, new String[]{ permission }, requestCode);
    }

    public static void requestPermission(Fragment context, String permission, int requestCode) {
        PermissionUtils.requestPermissions(context, new String[]{ permission }, requestCode);
    }

    public static void requestPermissions(Activity context, String[] permissions,
                                           int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    public static boolean isPermissionGranted(String permissionName,
                                                 String[] permissions, int[] grantResults) {
        // The arrays are matched by index, so grantResults must be at least as long as
        // permissions, and any matching granted entry returns true. Example: name B with
        // permissions {A, B} and results {DENIED, GRANTED} returns true at index 1; empty arrays
        // return false.
        for (int index = 0; index < permissions.length; index++) {
            if (permissionName.equals(permissions[index])
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Fragment context, String[] permissions,
                                           int requestCode) {
        context.requestPermissions(permissions, requestCode);
    }
}
