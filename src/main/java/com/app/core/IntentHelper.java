package com.app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

/**
 * Opening a file in another app: the intent's data and type taken from a file path, and access to
 * a content Uri granted to every app that can handle the intent.
 */
public class IntentHelper {

    public static void setIntentFileUri(Context context, Intent intent, String path) {
        FileUriHelper.INSTANCE.attachFile(context, intent, FileUtils.getMimeType(path), new File(path), false);
    }

    /**
     * Read access, plus write access when writeAble is true.
     */
    public static void grantReadPermission(Context context, Intent intent, Uri uri, boolean writeAble) {
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        if (writeAble) {
            flags |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        }
        intent.addFlags(flags);
        List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo handler : handlers) {
            context.grantUriPermission(handler.activityInfo.packageName, uri, flags);
        }
    }
}
