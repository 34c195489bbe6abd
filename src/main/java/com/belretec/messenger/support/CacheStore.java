/*
 * Declares a disk cache keyed by Glide keys: content is written through a writer, and the file for
 * a key can be looked up.
 */
package com.belretec.messenger.support;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public interface CacheStore {
    void write(Key key, DiskCache.Writer writer);

    File fileFor(Key key);
}
