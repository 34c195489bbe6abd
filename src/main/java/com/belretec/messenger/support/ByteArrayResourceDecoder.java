/*
 * Turns a byte-array source into load data whose cache key is the array itself and whose fetcher
 * reads that array through the shared byteDecoder.
 */
package com.belretec.messenger.support;

public final class ByteArrayResourceDecoder implements ResourceDecoder {
    public final ByteDecoder byteDecoder;

    public ByteArrayResourceDecoder(ByteDecoder byteDecoder) {
        this.byteDecoder = byteDecoder;
    }

    @Override
    public final boolean handles(Object source) {
        // Accepts every source; decode then casts it to byte[] without a check.
        return true;
    }

    @Override
    public final LoadData decode(Object source, int width, int height, Options options) {
        byte[] bytes = (byte[]) source;
        return new LoadData(new ObjectKey(bytes), new ByteArrayFetcher(bytes, 1, byteDecoder));
    }
}
