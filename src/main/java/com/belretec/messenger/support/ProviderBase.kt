/*
 * Sealed base type whose subclasses each supply createTransport, returning a TransportHandle.
 */
package com.belretec.messenger.support

sealed class ProviderBase {
    abstract fun createTransport(): TransportHandle
}
