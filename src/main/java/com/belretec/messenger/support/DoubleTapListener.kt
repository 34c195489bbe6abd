package com.belretec.messenger.support

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Only double taps are overridden; other gestures keep the SimpleOnGestureListener defaults.
 */
class DoubleTapListener(val owner: GestureHost) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(event: MotionEvent): Boolean {
        // The tap position is read but not used; double taps are always consumed.
        event.x
        event.y
        return true
    }
}
