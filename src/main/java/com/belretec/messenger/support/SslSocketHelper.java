/*
 * Enables TLS session tickets on a socket through the platform SSLSockets API, which is available
 * from API level 29.
 */
package com.belretec.messenger.support;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class SslSocketHelper {
    public static void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
}
