/*
 * Holds a single ByteString, fixed at construction, in a BaseHolder subtype.
 */
package com.belretec.messenger.support;
import androidx.datastore.preferences.protobuf.ByteString;

public final class ProtoBufferHolder extends BaseHolder {
    public final ByteString buffer;

    public ProtoBufferHolder(ByteString buffer) {
        this.buffer = buffer;
    }

}
