package no.norsatix.tienda.feature.products.changeproduct

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Carries the alternate picked for a product from the picker back to the screen that asked for
 * it. Held by the activity, so both screens share one instance.
 */
class ChangeProductResultViewModel : ViewModel() {

    /**
     * Buffered, so a result posted while the asking screen is not composed waits until it
     * collects again; each result is delivered once.
     */
    private val results = Channel<ProductChangeResult>(Channel.BUFFERED)

    val alternateSelected: Flow<ProductChangeResult> = results.receiveAsFlow()

    fun selectAlternate(result: ProductChangeResult) {
        results.trySend(result)
    }
}
