package com.app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Shares a downloaded file with an ACTION_SEND intent: through the system chooser, or straight to
 * Facebook or Instagram for a repost. The file goes as a FileProvider URI (FileUriHelper's
 * ".fp" authority), or as a file URI where that provider cannot serve it.
 */
public final class ShareUtils {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    private ShareUtils() {
    }

    public static void share(Context context, String path) {
        shareFile(context, path);
    }

    /**
     * Does nothing for a null context or an empty path.
     */
    public static void shareFile(Context context, String path) {
        Intent send = buildSendIntent(context, path);
        if (send != null) {
            ActivityUtils.startActivitySafely(context, Intent.createChooser(send, null));
        }
    }

    public static void repostOnFacebook(Context context, String path) {
        repostTo(context, path, FACEBOOK_PACKAGE);
    }

    public static void repostToFacebook(Context context, String path) {
        repostOnFacebook(context, path);
    }

    public static void repostOnInstagram(Context context, String path) {
        repostTo(context, path, INSTAGRAM_PACKAGE);
    }

    public static void repostToInstagram(Context context, String path) {
        repostOnInstagram(context, path);
    }

    /**
     * Falls back to the chooser when the target app is not installed.
     */
    private static void repostTo(Context context, String path, String targetPackage) {
        Intent send = buildSendIntent(context, path);
        if (send == null) {
            return;
        }
        send.setPackage(targetPackage);
        if (send.resolveActivity(context.getPackageManager()) == null) {
            shareFile(context, path);
            return;
        }
        ActivityUtils.startActivitySafely(context, send);
    }

    private static Intent buildSendIntent(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeTypeOf(file));
        intent.putExtra(Intent.EXTRA_STREAM, uriFor(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Uri uriFor(Context context, File file) {
        try {
            return FileUriHelper.INSTANCE.getUri(context, file);
        } catch (IllegalArgumentException e) {
            // No provider is declared for the authority, or the file lies outside its paths.
            return Uri.fromFile(file);
        }
    }

    /**
     * From the file extension, e.g. "video/mp4" for "a.mp4"; any type for an unknown extension.
     */
    private static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "*/*";
    }
}
