/*
 * Wraps Glide to load URLs, files and drawable resources into ImageViews, and adds a plain
 * asset-to-Bitmap decoder and a cache-path builder. getInstance creates a single process-wide
 * instance that holds an application context, and every request starts from
 * GlideHelper.requestsForContext with that context. Every URL loader except loadImage first
 * ignores null views and empty URLs. Each of them also limits the request to Glide's cache when
 * NetworkUtils.isNetworkAllowed() is false. The callback variants turn Glide's RequestListener
 * events into ImageLoadCallback success or error calls while still letting Glide set the image.
 */
package com.app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    /**
     * Application context used by every request: the first getInstance caller's application
     * context, or CompatBrowser.getApplication() when that caller passed null.
     */
    private Context appContext;
    private static ImageLoader instance;

    /**
     * Read once, when the class is initialised; buildCachePath joins it to a name with no
     * separator in between, so with prefix "/c/" the name "a.png" becomes "/c/a.png".
     */
    private static final String cachePrefix = StorageUtils.getCacheDir();

    private ImageLoader(Context context) {

        // Taking the application context means the singleton does not hold on to an Activity
        // passed in by a caller.
        appContext = (context == null) ? CompatBrowser.getApplication() : context.getApplicationContext();

        // Runs inside the constructor, so the tag id is set once per process along with the
        // singleton.
        initGlide();
    }

    /**
     * Glide stores its request on a view under this id, which leaves the view's plain setTag free
     * for app code. Glide throws if the id is changed after a request has already used a tag, so
     * any exception is only printed.
     */
    private static void initGlide() {
        try {
            // 为 Glide 的 ViewTarget 指定 tag id
            ViewTarget.setTagId(R.id.glide_tag_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String stripSeparators(String text) {
        if (!TextUtils.isEmpty(text)) {
            // 去掉字符串中的 "/" 和 ":"
            text = text.replaceAll("/", "");
            text = text.replaceAll(":", "");
            return text;
        } else {
            return null;
        }
    }

    private String extractFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("http:") || path.startsWith("https:")) {
                // 网络地址，最后一个"/"后面为文件名
                int slashIndex = path.lastIndexOf("/");
                // lastIndexOf gives -1 when there is no slash (e.g. "http:abc"), and then the URL
                // is kept whole.
                if (slashIndex > 0 && path.length() > slashIndex)
                    path = path.substring(slashIndex + 1, path.length());
            }
            return path;
        } else {
            return null;
        }
    }

    /**
     * Lazily creates the one instance; only the first call's context counts and later contexts are
     * ignored.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Unlike the other URL loaders this has no null or empty check and no cache-only rule; the
     * same drawable serves as placeholder and error image.
     */
    public void loadImage(String url, ImageView imageView) {
        GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .placeholder(R.drawable.apk_icon_01)
                .error(R.drawable.apk_icon_01)
                .into(imageView);
    }

    /**
     * 加载本地资源图片
     **/
    public void loadResource(int resourceId, ImageView imgView) {

        // A resource id of 0 or below cannot name a resource, so the request is skipped and the
        // view keeps what it showed.
        if (imgView == null || resourceId <= 0)
            return;

        GlideHelper
                .requestsForContext(appContext)
                .load(resourceId)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imgView);
    }

    /**
     * 加载本地资源图片，带占位图
     **/
    public void loadResourceWithPlaceholder(int resourceId, ImageView imgView, int holderResourceId) {

        // Only resourceId is validated; holderResourceId goes straight to placeholder.
        if (imgView == null || resourceId <= 0)
            return;

        GlideHelper
                .requestsForContext(appContext)
                .load(resourceId)
                .placeholder(holderResourceId)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imgView);
    }


    /**
     * Delegates with a null callback, so the load result is not reported.
     */
    public void loadFile(File file, ImageView imgView) {
        if (imgView == null || file == null)
            return;

        loadFileWithCallback(file, imgView, null);
    }

    /**
     * placeResID is shown both while loading and when the load fails.
     */
    public void loadImageWithPlaceholder(String url, int placeResID, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null)
            return;

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .placeholder(placeResID)
                .error(placeResID)
                .format(DecodeFormat.PREFER_RGB_565);
        // Without network permission Glide is asked to serve only from its cache, so a URL that is
        // not cached fails and the error drawable is shown.
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imageView);
    }

    /**
     * callback may be null; the listener checks it before each call.
     */
    public void loadFileWithCallback(File file, ImageView imgView, final ImageLoadCallback callback) {
        if (imgView == null || file == null)
            return;

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(file)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) callback.onSuccess();
                        // Returning false lets Glide go on and put the drawable into the view;
                        // true would mean the listener had handled the target itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) callback.onError();
                        return false;
                    }
                })
                .format(DecodeFormat.PREFER_RGB_565);

        requestBuilder.into(imgView);

    }

    /**
     * No placeholder or error drawable is set, only the decode format and the cache-only rule.
     */
    public void loadUrl(String url, ImageView imgView) {
        if (TextUtils.isEmpty(url) || imgView == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565);
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imgView);
    }

    public void loadUrlWithPlaceholder(String url, ImageView imgView, int placeResID) {
        if (TextUtils.isEmpty(url) || imgView == null) {
            return;
        }

        // Delegates with a null callback and sets no error drawable.
        loadUrlWithCallback(url, imgView, placeResID, null);
    }

    public void loadUrlWithCallback(String url, ImageView imgView, int placeResID, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || imgView == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The null check is needed because loadUrlWithPlaceholder passes no
                        // callback.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }
                })
                .placeholder(placeResID)
                .format(DecodeFormat.PREFER_RGB_565);
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imgView);
    }

    /**
     * override makes Glide load at width x height pixels instead of measuring the view, e.g. 120 x
     * 80. RoundedCorners(2) then rounds the corners with a 2-pixel radius. errorResID replaces the
     * placeholder on failure.
     */
    public void loadUrlResized(String url, ImageView imgView, int placeResID, int errorResID, int width, int height, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || imgView == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }
                })
                .placeholder(placeResID)
                .error(errorResID)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new RoundedCorners(2))
                .override(width, height);
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imgView);
    }

    /**
     * Reports success or failure to the callback but sets no placeholder or error drawable.
     */
    public void loadUrlWithListener(String url, ImageView imgView, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || imgView == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }
                })
                .format(DecodeFormat.PREFER_RGB_565);
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imgView);
    }

    public void loadUrlWithError(String url, ImageView imgView, int errorResID, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url) || imgView == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return false;
                    }
                })
                .error(errorResID)
                .format(DecodeFormat.PREFER_ARGB_8888);
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imgView);
    }

    public void loadUrlWithErrorIcon(String url, ImageView imgView) {
        if (TextUtils.isEmpty(url) || imgView == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url)
                .error(R.drawable.icon_hotsearch)
                .format(DecodeFormat.PREFER_RGB_565);
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imgView);
    }

    public void loadUrlWithRequestListener(String url, ImageView imgView, RequestListener<Drawable> listener, boolean compressImage) {
        // The caller's listener is required; with a null listener nothing is loaded. Its return
        // values decide whether Glide sets the view.
        if (TextUtils.isEmpty(url) || imgView == null || listener == null) {
            return;
        }

        RequestBuilder<Drawable> requestBuilder = GlideHelper
                .requestsForContext(appContext)
                .load(url);
        // Disables transformations, so the image is not cropped or fitted to the view's scale
        // type.
        requestBuilder.dontTransform();

        // compressImage 为 false 时使用 PREFER_RGB_565，否则保留默认格式
        if (!compressImage) {
            requestBuilder.format(DecodeFormat.PREFER_RGB_565);
        }

        requestBuilder.listener(listener);
        if(!NetworkUtils.isNetworkAllowed())
            requestBuilder.onlyRetrieveFromCache(true);

        requestBuilder.into(imgView);
    }

    /**
     * Decodes an asset image straight into a Bitmap without Glide; it returns null when the asset
     * cannot be opened or decoded, or memory runs out.
     */
    public Bitmap loadBitmapFromAssets(Context context, String folderName, String imageName) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            String fullPath = folderName + "/" + extractFileName(imageName);
            // A null context falls back to the singleton's application context.
            Context assetContext = (context != null) ? context : appContext;
            is = assetContext.getAssets().open(fullPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            Logger2.log("ImageLoadUtil", "IOException catched");
        } catch (OutOfMemoryError o) {
            Logger2.log("ImageLoadUtil", "getBitmapFromAssetFile OOM Error");
            o.printStackTrace();
        } finally {
            // Closes the stream whether decoding succeeded or threw.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.log("ImageLoadUtil", "IOException catched");
                }
        }
        return bitmap;
    }

    public String buildCachePath(String path) {
        String fileName = stripSeparators(path);
        return cachePrefix + fileName;
    }
}
