/*
 * Runs one HTTP request through OkHttp, built from a request factory and its arguments, either
 * blocking with execute or asynchronously with enqueue, and turns the raw response into an
 * ApiResponse. The raw Call is created lazily under the instance lock. The executed flag limits
 * each instance to one use, and a creation failure is stored and reported instead of being
 * retried. parseResponse splits the body from the metadata: 2xx bodies go to the converter and
 * error bodies are buffered. clone gives a fresh, unexecuted instance.
 */
package com.app.core;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

final class OkHttpCall<T> implements Call2<T> {
    @Nullable
    private final Object[] args;
    private final RequestBuilderFactory<T, ?> requestFactory;
    /**
     * Volatile, so isCanceled and the execute and enqueue paths can read it without taking the
     * lock.
     */
    private volatile boolean canceled;
    @Nullable
    private Call call;
    /**
     * Error from building the raw call, kept so the instance reports that same failure instead of
     * trying again.
     */
    @Nullable
    private Throwable failure;
    /**
     * Guarded by this. It is set on the first execute or enqueue, so a second call on the same
     * instance throws IllegalStateException.
     */
    private boolean executed;

    OkHttpCall(RequestBuilderFactory<T, ?> requestFactory, @Nullable Object[] args) {
        this.requestFactory = requestFactory;
        this.args = args;
    }

    private Call createRawCall() throws IOException {
        Request request = this.requestFactory.create(this.args);
        Call call = this.requestFactory.callFactory.newCall(request);
        if (call == null) {
            throw new NullPointerException("Call.Factory returned null.");
        }
        return call;
    }

    @Override
    public ApiResponse<T> execute() throws IOException {
        Call call;
        // Checking executed, reusing a stored failure and creating the raw call all happen under
        // one lock, so two threads cannot both create or run a call.
        synchronized (this) {
            if (this.executed) {
                throw new IllegalStateException("Already executed.");
            }
            this.executed = true;
            if (this.failure != null) {
                if (this.failure instanceof IOException) {
                    throw ((IOException) this.failure);
                }
                throw ((RuntimeException) this.failure);
            }
            call = this.call;
            if (call == null) {
                try {
                    call = createRawCall();
                    this.call = call;
                } catch (IOException | RuntimeException e) {
                    this.failure = e;
                    throw e;
                }
            }
        }
        // Read after the lock is released; a cancel already recorded is passed on to the raw call
        // before it runs.
        if (this.canceled) {
            call.cancel();
        }
        return parseResponse(call.execute());
    }

    @Override
    public void enqueue(final ResultCallback<T> callback) {
        Utils2.requireNonNull(callback, "callback == null");
        Call call;
        Throwable failure;
        synchronized (this) {
            if (this.executed) {
                throw new IllegalStateException("Already executed.");
            }
            this.executed = true;
            call = this.call;
            failure = this.failure;
            // Unlike execute, any Throwable from creating the call is caught and sent to
            // callback.onFailure instead of being thrown to the caller.
            if (call == null && failure == null) {
                try {
                    call = createRawCall();
                    this.call = call;
                } catch (Throwable t) {
                    failure = t;
                    this.failure = failure;
                }
            }
        }
        if (failure != null) {
            callback.onFailure(this, failure);
            return;
        }
        if (this.canceled) {
            call.cancel();
        }
        // A parse error inside onResponse is routed to onFailure, so the callback gets exactly one
        // of onResponse or onFailure for each outcome OkHttp reports.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response rawResponse) throws IOException {
                ApiResponse<T> response;
                try {
                    response = parseResponse(rawResponse);
                    notifyResponse(response);
                } catch (Throwable t) {
                    notifyFailure(t);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(e);
            }

            // Exceptions thrown by the user's callback are printed and swallowed, so they do not
            // propagate back into OkHttp's callback invocation.
            private void notifyResponse(ApiResponse<T> response) {
                try {
                    callback.onResponse(OkHttpCall.this, response);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            private void notifyFailure(Throwable t) {
                try {
                    callback.onFailure(OkHttpCall.this, t);
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isCanceled() {
        // Fast path on the volatile flag; otherwise the lock is taken to read the raw call and ask
        // whether it is canceled.
        if (this.canceled) {
            return true;
        }
        synchronized (this) {
            if (this.call == null || !this.call.isCanceled()) {
                return false;
            }
            return true;
        }
    }

    ApiResponse<T> parseResponse(Response rawResponse) throws IOException {
        ResponseBody rawBody = rawResponse.body();
        // The response kept in the ApiResponse gets a body that reports the same type and length
        // but throws on source(), so only rawBody, read here, ever consumes the stream.
        rawResponse = rawResponse.newBuilder().body(new NoContentResponseBody(rawBody.contentType(), rawBody.contentLength())).build();
        int code = rawResponse.code();
        // Trace: 200 goes to the converter, and 204 or 205 closes the body and succeeds with a
        // null value. A 404, a 500 or a code under 200 such as 101 falls through to the error
        // path.
        if (code >= 200) {
            if (code < 300) {
                if (code != 204 && code != 205) {
                    ExceptionCatchingResponseBody catchingBody = new ExceptionCatchingResponseBody(rawBody);
                    try {
                        return ApiResponse.success(this.requestFactory.convertResponse(catchingBody), rawResponse);
                    } catch (RuntimeException e) {
                        // If the converter failed because reading the body threw an IOException,
                        // that IOException is rethrown instead of the runtime exception.
                        catchingBody.throwIfCaught();
                        throw e;
                    }
                }
                rawBody.close();
                return ApiResponse.success(null, rawResponse);
            }
        }
        try {
            // The finally block closes rawBody whether bufferBody returns or throws.
            return ApiResponse.error(Utils2.bufferBody(rawBody), rawResponse);
        } finally {
            rawBody.close();
        }
    }

    @Override
    public OkHttpCall<T> clone() {
        // Shares requestFactory and the same args array, but starts with no call, no failure and
        // executed false.
        return new OkHttpCall<>(this.requestFactory, this.args);
    }

    static final class NoContentResponseBody extends ResponseBody {
        private final long contentLength;
        private final MediaType contentType;

        NoContentResponseBody(MediaType contentType, long contentLength) {
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public MediaType contentType() {
            return this.contentType;
        }

        @Override
        public long contentLength() {
            return this.contentLength;
        }

        @Override
        public BufferedSource source() {
            throw new IllegalStateException("Cannot read raw response body of a converted body.");
        }
    }

    /**
     * Wraps the real body so that an IOException during reading is remembered even when the
     * converter catches it and throws something else.
     */
    static final class ExceptionCatchingResponseBody extends ResponseBody {
        IOException bodyException;
        private final ResponseBody delegate;

        ExceptionCatchingResponseBody(ResponseBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return this.delegate.contentType();
        }

        @Override
        public long contentLength() {
            return this.delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            return Okio.buffer(new ForwardingSource(this.delegate.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    try {
                        return super.read(sink, byteCount);
                    } catch (IOException e) {
                        ExceptionCatchingResponseBody.this.bodyException = e;
                        throw e;
                    }
                }
            });
        }

        @Override
        public void close() {
            this.delegate.close();
        }

        void throwIfCaught() throws IOException {
            if (this.bodyException != null) {
                throw this.bodyException;
            }
        }
    }
}
