/*
 * A ProtoMessageBuilder whose getBytes returns the inherited message field and whose clone
 * delegates to copy, so cloning follows copy's behavior.
 */
package com.belretec.messenger.support;

public final class ProtoByteStringWrapper extends ProtoMessageBuilder {

    @Override
    public final com.google.crypto.tink.shaded.protobuf.g getBytes() {
        return this.message;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ProtoByteStringWrapper(com.google.crypto.tink.shaded.protobuf.g bytes) {
        super(bytes);
    }
}
