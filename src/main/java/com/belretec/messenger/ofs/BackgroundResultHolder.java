/*
 * Holds one result channel created for the background dispatcher.
 */
package com.belretec.messenger.ofs;

public final class BackgroundResultHolder implements ResultHolder {
    public final ResultChannel channel = ResultChannels.create(DispatcherType.BACKGROUND);
}
