/*
 * Describes a call that runs synchronously through execute or asynchronously through enqueue,
 * reports cancellation, and can be cloned.
 */
package com.app.core;

import java.io.IOException;

public interface Call2<T> extends Cloneable {
    ApiResponse<T> execute() throws IOException;

    void enqueue(ResultCallback<T> callback);

    boolean isCanceled();

    Call2<T> clone();
}
