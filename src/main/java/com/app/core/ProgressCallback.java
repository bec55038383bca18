/*
 * Declares callbacks for progress percentage, failure with an exception, and completion.
 */
package com.app.core;

public interface ProgressCallback {

    void onProgress(float percentDone);

    void onError(Exception e);

    void onComplete();
}
