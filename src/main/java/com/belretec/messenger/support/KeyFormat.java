/*
 * Protobuf-lite message with two int fields, keySize_ as field 2 and version_ as field 3. A single
 * default instance, registered when the class loads, serves as the prototype for parsing and new
 * builders, and the runtime reaches the message through m.
 */
package com.belretec.messenger.support;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class KeyFormat extends GeneratedMessageLite implements ProtoMessageOrBuilder {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private static volatile ProtoParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 3;
    private static final KeyFormat DEFAULT_INSTANCE;
    private int keySize_;
    private int version_;

    static {
        KeyFormat keyFormat = new KeyFormat();
        DEFAULT_INSTANCE = keyFormat;
        GeneratedMessageLite.registerDefaultInstance(KeyFormat.class, keyFormat);
    }

    public static KeyFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Writes straight into the given instance, so calling it on DEFAULT_INSTANCE would change the
     * default that every parse and builder shares.
     */
    public static void setKeySize(KeyFormat keyFormat, int i) {
        keyFormat.keySize_ = i;
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.l();
    }

    /**
     * Parses with DEFAULT_INSTANCE as the prototype and throws InvalidProtocolBufferException on
     * malformed bytes.
     */
    public static KeyFormat parseFrom(ProtoExtensionRegistry registry, ProtoBytes bytes) throws InvalidProtocolBufferException {
        return (KeyFormat) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
    }

    @Override
    public final ProtoMessage getDefaultInstanceForType() {
        return t();
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    @Override
    public final GeneratedMessageLite newBuilderForType() {
        return o();
    }

    @Override
    public final Object m(int i) {
        // Dispatches on the index that NameLabels derives from the request code, and any index
        // above 6 throws UnsupportedOperationException.
        switch (NameLabels.toIndex(i)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The names must match the private fields above, in the same order.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new KeyFormatBuilder(getDefaultInstance());
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser parser = PARSER;
                // PARSER is volatile and rechecked under the class lock, so only one parser is
                // ever created and other threads see it fully built.
                if (parser == null) {
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultProtoParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
