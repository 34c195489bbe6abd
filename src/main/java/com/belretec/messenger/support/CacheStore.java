package com.belretec.messenger.support;

import java.io.File;

/**
 * write stores an entry for a key through the writer, and fileFor gives a key's file.
 */
public interface CacheStore {
    void write(CacheKey key, CacheWriter writer);

    File fileFor(CacheKey key);
}
