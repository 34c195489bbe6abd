/*
 * Callback that receives an Outcome together with its Extras in one call.
 */
package com.belretec.messenger.support;

public interface PairCallback {

    void onResult(Outcome outcome, Extras extras);
}
