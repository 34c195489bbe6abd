/*
 * Caches Glide load paths keyed by a triple of input, output and adapter classes, and stores a
 * shared placeholder path when none is given.
 */
package com.belretec.messenger.support;
import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeAdapterCache {
    /**
     * Placeholder path from Object to Object with a single decode path that has no decoders and
     * uses a unit transcoder; register stores it whenever it receives null.
     */
    public static final LoadPath DEFAULT_ADAPTER =
        new LoadPath(Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(),
                new UnitTranscoder(), null)), null);

    public final ArrayMap cache = new ArrayMap();
    public final AtomicReference lastRef = new AtomicReference<>();

    public final void register(Class inClass, Class outClass, Class classOfAdapter,
                         LoadPath chain) {
        // Writes lock on the map because ArrayMap isn't thread-safe; registering the same three
        // classes again replaces the earlier entry.
        synchronized (cache) {
            cache.put(new MultiClassKey(inClass, outClass, classOfAdapter),
                chain == null ? DEFAULT_ADAPTER : chain);
        }
    }
}
