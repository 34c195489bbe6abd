package com.belretec.messenger.support;

/**
 * Holds one protobuf buffer reference, fixed at construction.
 */
public final class ProtoBufferHolder extends BaseHolder {
    public final androidx.datastore.preferences.protobuf.f buffer;

    public ProtoBufferHolder(androidx.datastore.preferences.protobuf.f buffer) {
        this.buffer = buffer;
    }

}
