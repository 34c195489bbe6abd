package com.belretec.messenger.support;

public final class PreferencesSerializer extends SerializerBase {

    /**
     * Adds no behaviour; everything comes from SerializerBase.
     */
    public PreferencesSerializer(androidx.datastore.preferences.protobuf.f value) {
        super(value);
    }
}
