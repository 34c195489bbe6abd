/*
 * Turns change signals for a settings URI into a stream of the global animator duration scale.
 * collect registers the content observer before the try block. The finally block unregisters it
 * however the loop ends, including when emit throws or the coroutine is cancelled.
 */
package com.belretec.messenger.support
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings

internal class AnimatorScaleObserver(
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val observer: ContentChangeObserver,
    private val flowSource: UpdateCallback,
    private val context: Context
) {

    suspend fun collect(collector: ValueCollector<Float>) {
        resolver.registerContentObserver(uri, false, observer)
        try {
            val updates = UpdateIterator(flowSource)
            // emit the current scale on every change signal
            while (updates.hasNext()) {
                updates.next()
                // The read goes through the context's resolver rather than the injected one, and
                // falls back to 1f when the setting is absent.
                collector.emit(
                    Settings.Global.getFloat(
                        context.contentResolver,
                        Settings.Global.ANIMATOR_DURATION_SCALE,
                        1f
                    )
                )
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }
}
