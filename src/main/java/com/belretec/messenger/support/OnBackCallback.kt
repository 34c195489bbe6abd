/*
 * Back-invoked callback for API 33 and above that runs the stored function. Kind 0 ignores a null
 * callback, while every other kind throws NullPointerException when the callback is null.
 */
package com.belretec.messenger.support

import android.window.OnBackInvokedCallback
import androidx.annotation.RequiresApi

@RequiresApi(33)
class OnBackCallback3(
    val callback: (() -> Unit)?,
    val kind: Int,
) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (kind) {
            0 -> callback?.invoke()
            1 -> callback!!.invoke()
            else -> callback!!.invoke()
        }
    }
}
