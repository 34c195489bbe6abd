package no.norsatix.tienda.feature.orderDetails

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import org.koin.compose.koinInject

/**
 * The loading, error and loaded states of one order's screens: a spinner while loading, an error
 * whose retry reloads the order [orderNumberRaw], and [onSuccess] once the data is there.
 */
@Composable
fun <T> OrderDetailsView(
    orderNumberRaw: String,
    uiState: UiModel<T>,
    sendEvent: (UiEvent) -> Unit,
    resourceHelper: ResourceHelper = koinInject(),
    onSuccess: @Composable UiModel.Success<T>.() -> Unit,
) {
    when (uiState) {
        is UiModel.Success -> uiState.onSuccess()
        is UiModel.Loading -> CellLoading(Modifier.fillMaxSize())
        is UiModel.Failed -> ErrorRetry(
            uiState.message ?: resourceHelper.getString(R.string.accessibility_retry),
            resourceHelper,
            Modifier.fillMaxSize(),
            onRetry = { sendEvent(OrderDetailsEvents.Refresh(orderNumberRaw)) },
        )
        is UiModel.Other -> Unit
    }
}
