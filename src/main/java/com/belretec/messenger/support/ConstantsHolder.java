/*
 * Exposes one shared IterableConfigHandler, created once with the argument 8.
 */
package com.belretec.messenger.support;

public interface ConstantsHolder {

    IterableConfigHandler CACHE = new IterableConfigHandler(8);
}
