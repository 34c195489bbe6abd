/*
 * Reacts only to onDestroy. It clears the holder's current reference, removes the holder's
 * observer from that object's owner lifecycle, then posts a HolderRunnable with 1 to the main
 * handler.
 */
package com.belretec.messenger.support

class FormLifecycleObserver(
    private val holder: LifecycleHolder,
) : LifecycleCallbacks {

    override fun onCreate(owner: LifecycleHost) = Unit

    override fun onStart(owner: LifecycleHost) = Unit

    override fun onResume(owner: LifecycleHost) = Unit

    override fun onPause(owner: LifecycleHost) = Unit

    override fun onStop(owner: LifecycleHost) = Unit

    override fun onDestroy(owner: LifecycleHost) {
        // Reading current once and nulling it first means a second destroy callback does nothing.
        val current = holder.current
        if (current != null) {
            holder.current = null
            holder.ownerOf(current).lifecycle.removeObserver(holder.observer)
            LifecycleHolder.mainHandler.post(HolderRunnable(holder, 1))
        }
    }
}
