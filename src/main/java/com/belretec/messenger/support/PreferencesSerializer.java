/*
 * Passes the given ByteString straight to SerializerBase and adds no behaviour of its own.
 */
package com.belretec.messenger.support;
import androidx.datastore.preferences.protobuf.ByteString;

public final class PreferencesSerializer extends SerializerBase {

    public PreferencesSerializer(ByteString value) {
        super(value);
    }
}
