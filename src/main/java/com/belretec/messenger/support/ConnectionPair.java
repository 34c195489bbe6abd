/*
 * Stateless type: its constructor accepts a factory and config but stores neither.
 */
package com.belretec.messenger.support;

public final class ConnectionPair {
    public ConnectionPair(ChannelFactory factory, ChannelConfig config) {}
}
