/*
 * Reads a DataStore preferences map from a stream of protobuf bytes.
 */
package com.app.core

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream

class PreferencesSerializer {
    companion object {
        /**
         * A protobuf parse failure is rethrown as CorruptionException with the original as its
         * cause, so callers see a corruption error; any other IOException from the stream passes
         * through unchanged.
         */
        @Throws(IOException::class)
        fun readFrom(input: InputStream): PreferencesProto.PreferenceMap {
            try {
                return PreferencesProto.PreferenceMap.parseFrom(input)
            } catch (invalidProtocolBufferException: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", invalidProtocolBufferException)
            }
        }
    }
}
