/*
 * Requests an insets pass on every attach; detaching does nothing.
 */
package com.belretec.messenger.support

import android.view.View

class InsetsAttachListener() : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) { view.requestApplyInsets() }
    override fun onViewDetachedFromWindow(view: View) {}
}
