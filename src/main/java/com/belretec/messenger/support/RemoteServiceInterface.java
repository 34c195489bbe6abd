/*
 * An Android binder interface type that adds nothing beyond IInterface.
 */
package com.belretec.messenger.support;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
}
