/*
 * Shows a modal sheet that opens straight to full height, with an optional title, a description
 * and a Close button. There are two ways out. A system dismiss, such as a swipe, a scrim tap or
 * back, sends DismissSheet at once. The Close button first animates the sheet away in a coroutine
 * and sends DismissSheet only after that hide finishes.
 */
package no.norsatix.tienda.feature.orderDetails.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents
import org.koin.compose.koinInject

/**
 * The sheet explaining a weight reservation: its [title], if any, and [description]. Closing it
 * hides the sheet first and then sends [OrderDetailsEvents.DismissSheet].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderDetailsWeightReservationBottomSheet(
    onEvent: (UiEvent) -> Unit,
    title: String?,
    description: String,
    resourceHelper: ResourceHelper = koinInject(),
) {
    // This scope belongs to the composition. If the sheet leaves composition while hide is
    // running, the coroutine is cancelled and that DismissSheet is never sent.
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded opens the sheet fully and skips the half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // hide suspends until the animation ends, so the event goes out only once the sheet is off
    // screen.
    val close: () -> Unit = {
        scope.launch {
            sheetState.hide()
            onEvent(OrderDetailsEvents.DismissSheet)
        }
    }

    // Dismissals started by the sheet itself skip the hide call, because the sheet is already
    // closing.
    ModalBottomSheet(
        onDismissRequest = { onEvent(OrderDetailsEvents.DismissSheet) },
        sheetState = sheetState,
        containerColor = TiendaTheme.semanticColors.background.sheet,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(Spacing.sheetPadding)) {
            // With no title, the spacer is left out too, so the description starts at the top
            // padding.
            title?.let {
                Text(text = it, style = TiendaTheme.typography.title)
                Spacer(Modifier.height(Spacing.itemSpacing))
            }
            Text(text = description, style = TiendaTheme.typography.body)
            // The Close button is the only path that runs close.
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.common_close),
                onClick = close,
                modifier = Modifier.padding(top = Spacing.itemSpacing).fillMaxWidth(),
            )
        }
    }
}
