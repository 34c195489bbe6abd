/*
 * IInterface subtype that declares no methods of its own.
 */
package com.belretec.messenger.support;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
