/*
 * Handler that reaches its MessageCallback only through a WeakReference, so pending messages do
 * not keep the callback reachable. Once the callback is collected, handleMessage drops each
 * message silently.
 */
package com.app.core;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    WeakReference<MessageCallback> owner;

    public WeakHandler(MessageCallback messageCallback) {
        this.owner = new WeakReference<>(messageCallback);
    }

    @Override
    public void handleMessage(Message message) {
        MessageCallback messageCallback;
        WeakReference<MessageCallback> weakReference = this.owner;
        if (weakReference != null && (messageCallback = weakReference.get()) != null) {
            messageCallback.handleMessage(message);
        }
    }
}
