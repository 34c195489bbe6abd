package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.Flow

/**
 * Collects this flow while the caller is in the composition and hands every value to [onEach].
 * Collection starts once per flow instance; a new [onEach] is used without restarting it.
 */
@Composable
fun <T> Flow<T>.ObserveOnLaunchEffect(onEach: suspend (T) -> Unit) {
    val currentOnEach by rememberUpdatedState(onEach)
    LaunchedEffect(this) {
        collect { currentOnEach(it) }
    }
}
