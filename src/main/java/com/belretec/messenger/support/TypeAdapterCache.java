package com.belretec.messenger.support;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeAdapterCache {
    /**
     * Stored in place of a null chain passed to register.
     */
    public static final AdapterChain DEFAULT_ADAPTER =
        new AdapterChain(Object.class, Object.class, Object.class,
            Collections.singletonList(new AdapterStep(Object.class, Object.class, Object.class, Collections.emptyList(),
                new DefaultConverter(), null)), null);

    public final KeyedStore cache = new KeyedStore();
    public final AtomicReference lastRef = new AtomicReference<>();

    public final void register(Class inClass, Class outClass, Class classOfAdapter,
                         AdapterChain chain) {
        // Puts are serialized on the cache object, so concurrent registrations do not interleave.
        synchronized (cache) {
            cache.put(new ClassKey(inClass, outClass, classOfAdapter),
                chain == null ? DEFAULT_ADAPTER : chain);
        }
    }
}
