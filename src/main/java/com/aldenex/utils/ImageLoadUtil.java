/*
 * Loads images into ImageViews through Glide from URLs, files and drawable resources, and decodes
 * bitmaps from assets directly. One instance, created by the first getInstance call, holds the
 * application context that starts every Glide request. The URL loaders build on a shared set of
 * steps, each using some of them: check arguments, set placeholder and error drawables and a
 * decode format, attach a listener that forwards the outcome to an optional ImageLoadCallback,
 * restrict to cache when offline, then start the request into the view. getCacheFilePath turns a
 * URL into a flat file name under the storage cache directory.
 */
package com.aldenex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;
import com.app.core.ImageLoadCallback;
import com.app.core.Logger2;
import com.app.core.NetworkUtils;
import com.app.core.StorageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Process-wide loader over Glide. Every loader that uses the network state restricts
 * the request to Glide's cache while offline, so with nothing cached the error drawable (or
 * nothing) shows instead of a network attempt.
 */
public class ImageLoadUtil {
    /**
     * Set by the first getInstance call and returned by all later ones; a context passed on any
     * later call is ignored.
     */
    private static ImageLoadUtil instance;
    /**
     * Application context behind every Glide request here, and the fallback when
     * loadBitmapFromAssets gets a null context.
     */
    private Context context;
    /**
     * Read once when the class loads; getCacheFilePath appends to it with no separator of its own.
     */
    private static final String basePath = StorageUtils.getCacheDir();

    private ImageLoadUtil(Context context) {
        // Holding the application context rather than the caller's keeps this long-lived instance
        // from referencing a short-lived Activity; a null argument falls back to the application
        // from CompatBrowser.
        this.context = context != null ? context.getApplicationContext() : CompatBrowser.getApplication();
        setupGlideTag();
    }

    /**
     * Tells Glide which view tag id to use for its own request bookkeeping. Glide rejects a tag id
     * set after it has started a request, so the exception is printed and loading carries on with
     * Glide's default.
     */
    private static void setupGlideTag() {
        try {
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String stripPathChars(String path) {
        return TextUtils.isEmpty(path) ? null : path.replaceAll("/", "").replaceAll(":", "");
    }

    private String extractFileName(String path) {
        if (TextUtils.isEmpty(path)) return null;
        if (path.startsWith("http:") || path.startsWith("https:")) {
            int idx = path.lastIndexOf("/");
            if (idx > 0 && path.length() > idx) {
                path = path.substring(idx + 1, path.length());
            }
        }
        return path;
    }

    /**
     * Lazily creates the single instance with no locking.
     */
    public static ImageLoadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoadUtil(context);
        }
        return instance;
    }

    /**
     * Unlike the other URL loaders, this one neither checks its arguments nor consults network
     * state, and it uses one fixed drawable as both placeholder and error image.
     */
    public void loadImage(String url, ImageView view) {
        Glide.with(this.context).load(url)
                .placeholder(R.drawable.apk_icon_01)
                .error(R.drawable.apk_icon_01)
                .into(view);
    }

    public void loadResource(int resId, ImageView view) {
        // A zero or negative id, or a null view, makes the call do nothing.
        if (view != null && resId > 0) {
            // Boxing the id selects Glide's resource-id model. RGB_565 uses 2 bytes per pixel
            // instead of 4, so a 100x100 image takes 20,000 bytes rather than 40,000, at the cost
            // of transparency.
            Glide.with(this.context).load(Integer.valueOf(resId))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(view);
        }
    }

    public void loadResourceWithPlaceholder(int resId, ImageView view, int placeholderRes) {
        if (view != null && resId > 0) {
            Glide.with(this.context).load(Integer.valueOf(resId))
                    .placeholder(placeholderRes)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(view);
        }
    }

    /**
     * Same as loadFileWithCallback with no callback.
     */
    public void loadFile(File file, ImageView view) {
        if (view != null && file != null) {
            loadFileWithCallback(file, view, null);
        }
    }

    /**
     * The same drawable serves as placeholder and error image, so an offline cache miss leaves the
     * placeholder visible.
     */
    public void loadCacheOnlyWithPlaceholder(String url, int placeholderRes, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .format(DecodeFormat.PREFER_RGB_565);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    /**
     * Local files are never limited to the cache. Each listener method returns false, so Glide
     * still updates the view itself after the callback runs.
     */
    public void loadFileWithCallback(File file, ImageView view, ImageLoadCallback callback) {
        if (view == null || file == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(file)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .format(DecodeFormat.PREFER_RGB_565);
        requestBuilder.into(view);
    }

    /**
     * Only the offline case is limited to the cache; while connected the request can reach the
     * network. With no placeholder or error drawable set, a failure sets neither image.
     */
    public void loadCacheOnly(String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url)
                .format(DecodeFormat.PREFER_RGB_565);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    /**
     * Delegates with no callback; the callee repeats the argument check.
     */
    public void loadWithPlaceholder(String url, ImageView view, int placeholderRes) {
        if (TextUtils.isEmpty(url) || view == null) return;
        loadWithPlaceholderAndCallback(url, view, placeholderRes, null);
    }

    public void loadWithPlaceholderAndCallback(String url, ImageView view, int placeholderRes, ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || view == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .placeholder(placeholderRes)
                .format(DecodeFormat.PREFER_RGB_565);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    /**
     * Rounds the corners with a 2-pixel radius and decodes at the given width and height instead
     * of the view's measured size.
     */
    public void loadWithSizeAndCallback(String url, ImageView view, int placeholderRes, int errorRes, int width, int height, ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || view == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .placeholder(placeholderRes)
                .error(errorRes)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new RoundedCorners(2))
                .override(width, height);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    public void loadWithCallback(String url, ImageView view, ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || view == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .format(DecodeFormat.PREFER_RGB_565);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    /**
     * Decodes as ARGB_8888, keeping transparency at 4 bytes per pixel, and sets no placeholder.
     */
    public void loadWithErrorAndCallback(String url, ImageView view, int errorRes, ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || view == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }
                })
                .error(errorRes)
                .format(DecodeFormat.PREFER_ARGB_8888);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    /**
     * Shows a fixed icon when loading fails, including an offline cache miss.
     */
    public void loadWithErrorIcon(String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url)
                .error(R.drawable.icon_hotsearch)
                .format(DecodeFormat.PREFER_RGB_565);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    /**
     * A null listener aborts the call, as does an empty URL or null view.
     */
    public void loadWithListener(String url, ImageView view, RequestListener<Drawable> listener, boolean dontTransform) {
        if (TextUtils.isEmpty(url) || view == null || listener == null) return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(url);
        // Transformations are turned off whichever flag value is passed; the flag only decides
        // whether RGB_565 is requested, and it is requested only when the flag is false.
        requestBuilder.dontTransform();
        if (!dontTransform) {
            requestBuilder.format(DecodeFormat.PREFER_RGB_565);
        }
        requestBuilder.listener(listener);
        if (!NetworkUtils.isConnected()) {
            requestBuilder.onlyRetrieveFromCache(true);
        }
        requestBuilder.into(view);
    }

    /**
     * Decodes synchronously on the calling thread, bypassing Glide and its caches.
     */
    public Bitmap loadBitmapFromAssets(Context context, String assetsPath, String path) {
        InputStream is = null;
        String filePath = assetsPath + "/" + extractFileName(path);
        Context ctx = context != null ? context : this.context;
        Bitmap bitmap = null;
        try {
            is = ctx.getAssets().open(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // BitmapFactory returns null when the stream cannot be decoded, and that null is
            // returned as-is.
            bitmap = BitmapFactory.decodeStream(is, null, options);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.e("ImageLoadUtil", "IOException catched");
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is logged and yields null.
            Logger2.e("ImageLoadUtil", "IOException catched");
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    Logger2.e("ImageLoadUtil", "IOException catched");
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding is logged and also yields null rather than
            // propagating.
            Logger2.e("ImageLoadUtil", "getBitmapFromAssetFile OOM Error");
            e.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    Logger2.e("ImageLoadUtil", "IOException catched");
                }
            }
        } catch (Throwable throwable) {
            // Any other error closes the stream and is rethrown to the caller.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    Logger2.e("ImageLoadUtil", "IOException catched");
                }
            }
            throw throwable;
        }
        return bitmap;
    }

    public String getCacheFilePath(String url) {
        return basePath + stripPathChars(url);
    }
}
