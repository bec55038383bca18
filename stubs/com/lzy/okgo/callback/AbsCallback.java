/** Stand-in for OkGo's AbsCallback: converts the okhttp3 response on the network thread, then reports onSuccess/onError on the main thread. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Runs on the network thread; a thrown exception is reported through onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Logs the failure; subclasses add their own handling. */
    public void onError(Response<T> response) {
        Throwable e = response != null ? response.getException() : null;
        Log.w("OkGo", "request failed: " + (e != null ? e : (response != null ? response.message() : null)));
    }
}
