package com.app.core;

import android.os.Message;

/**
 * Receiver of the messages a WeakHandler delivers. WeakHandler calls handleMessage; implementers
 * override either handleMessage or onHandleMessage, to which handleMessage hands on by default.
 */
public interface MessageCallback {
    default void handleMessage(Message msg) {
        onHandleMessage(msg);
    }

    default void onHandleMessage(Message msg) {
    }
}
