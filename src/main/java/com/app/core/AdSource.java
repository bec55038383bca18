/*
 * Contract for an ad source: it exposes config, URL and type, and loads asynchronously on a given
 * executor.
 */
package com.app.core;

import java.util.concurrent.Executor;

public interface AdSource extends BrowserStateSource {
    ProcessorChain getConfig();

    String getUrl();

    void setListener(CameraCaptureCallback listener);

    void loadAsync(Executor storage, CameraCaptureCallback captureCallback);

    Integer getType();
}
