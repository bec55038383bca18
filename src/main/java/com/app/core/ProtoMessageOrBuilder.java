package com.app.core;

import androidx.datastore.preferences.protobuf.MessageLite;

/**
 * Offers only read checks on a message and nothing that mutates it.
 */
public interface ProtoMessageOrBuilder {
    /** Returns the default instance. */
    MessageLite getDefaultInstanceForType();

    /** Returns whether this message is initialized. */
    boolean isInitialized();
}
