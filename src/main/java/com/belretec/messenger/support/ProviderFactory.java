/*
 * Factory whose build ignores the registry and returns a new ByteArrayResourceDecoder on each
 * call.
 */
package com.belretec.messenger.support;

public final class ProviderFactory implements LoaderFactory {
    @Override
    public final Loader build(LoaderRegistry registry) {
        return new ByteArrayResourceDecoder(new ComposerSentinel(11));
    }
}
