/*
 * Shows a GIF from a URL in a GifView, caching the file in the cache directory under the hash of
 * the URL. A cached file is shown at once and reported as success. Otherwise the GIF downloads to
 * a .tmp name and is renamed to the final name only after a successful download, so an unfinished
 * download does not match the cache check.
 */
package com.app.core;

import com.cunoraz.gifview.library.GifView;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class GifLoader {
    public interface LoadCallback {
        void onError();

        void onSuccess();
    }

    /**
     * The view and the callback may each be null; each is used only when given.
     */
    public static void loadGifInto(String url, final GifView gifView, final LoadCallback loadCallback) {
        String md5Url = StreamWrapper.hashString(url);
        File destFile = new File(StorageUtils.getCacheDir() + md5Url);
        if (destFile.exists()) {
            if (gifView != null) {
                gifView.setGifPic(destFile);
            }
            if (loadCallback != null) {
                loadCallback.onSuccess();
                return;
            }
            return;
        }
        String destFileName = md5Url + ".tmp";
        NetworkRequestHelper.getSimple(url, new FileCallback(StorageUtils.getCacheDir(), destFileName) {

            @Override
            public void onSuccess(Response<File> response) {
                File file = response.body();
                if (file != null) {
                    String path = file.getPath();
                    if (path.endsWith(".tmp")) {
                        // Drop the ".tmp" suffix once the download is complete
                        File destFile = new File(path.substring(0, path.length() - 4));
                        file.renameTo(destFile);
                        GifView view = gifView;
                        if (view != null) {
                            view.setGifPic(destFile);
                        }
                        LoadCallback callback = loadCallback;
                        if (callback != null) {
                            callback.onSuccess();
                            return;
                        }
                        return;
                    }
                    // A body whose path lacks the .tmp suffix is reported as an error, while a
                    // null body reports nothing.
                    LoadCallback loadCallback2 = loadCallback;
                    if (loadCallback2 != null) {
                        loadCallback2.onError();
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LoadCallback callback = loadCallback;
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
