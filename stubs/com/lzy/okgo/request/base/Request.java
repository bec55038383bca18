/** Stand-in for OkGo's request builder base: collects url, params, headers, tag and client, builds an okhttp3 call and runs it for a callback. */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected Object tag;
    protected OkHttpClient client;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                this.params.urlParamsMap.put(e.getKey(), new java.util.ArrayList<>(e.getValue()));
            }
        }
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    /** Sets a header, replacing any earlier value under the same (case-insensitive) name. */
    public R headers(String name, String value) {
        if (name != null && value != null) {
            removeHeader(name);
            headers.put(name, value);
        }
        return (R) this;
    }

    public R removeHeader(String name) {
        for (Iterator<String> it = headers.keySet().iterator(); it.hasNext(); ) {
            if (it.next().equalsIgnoreCase(name)) it.remove();
        }
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /** Builds the okhttp3 request for this method (query or body from params). */
    protected abstract okhttp3.Request buildRequest(okhttp3.Request.Builder builder);

    /** A new, not yet started okhttp3 call; throws IllegalArgumentException on a bad url. */
    public Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if (tag != null) builder.tag(tag);
        OkHttpClient c = client != null ? client : OkGo.getInstance().getOkHttpClient();
        return c.newCall(buildRequest(builder));
    }

    /** Runs the request asynchronously; the callback's converter runs off the main thread, onSuccess/onError on it. */
    public void execute(final AbsCallback<T> callback) {
        // Unlike OkGo, no cache mode is applied and the callback gets no onStart or onFinish call;
        // the request goes straight to the network and ends only in onSuccess or onError.
        final Call call;
        try {
            call = getRawCall();
        } catch (Exception e) {
            deliverError(callback, Response.<T>error(null, null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, Response.<T>error(c, null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        deliverError(callback, Response.<T>error(c, raw,
                                new IOException("HTTP " + raw.code() + " " + raw.message())));
                        return;
                    }
                    if (callback == null) return;
                    T body = callback.convertResponse(raw);
                    final Response<T> result = Response.success(body, c, raw);
                    OkGo.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, Response.<T>error(c, raw, t));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, final Response<T> response) {
        if (callback == null) return;
        OkGo.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
