/*
 * Shows a modal bottom sheet with a title, a take-photo button and a cancel button, and reports
 * each choice through onEvent. The sheet keeps no state of its own. Whether it shows, and for
 * which product, is up to the caller, which has to stop drawing it on DismissImageSheet for it to
 * go away.
 */
package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The sheet that asks for a photo of [productId]: take one with the camera, or close. Its choice
 * goes to [onEvent] as [SelectComplaintReasonsEvent.TakePhotoClicked] or
 * [SelectComplaintReasonsEvent.DismissImageSheet].
 */
@Composable
fun UploadImageBottomSheet(
    productId: Int,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // Swiping the sheet down or tapping outside sends the same DismissImageSheet that cancel
    // sends. skipPartiallyExpanded opens the sheet at full height in one step.
    ModalBottomSheet(
        onDismissRequest = { onEvent(SelectComplaintReasonsEvent.DismissImageSheet) },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.sheetPadding),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
        ) {
            Text(
                text = resourceHelper.getString(R.string.order_complaints_image_sheet_title),
                style = TiendaTheme.typography.title,
                color = TiendaTheme.semanticColors.text.primary,
            )
            // Only the product id is sent. The caller handles the camera permission and opening
            // the camera.
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.order_complaints_take_photo),
                onClick = { onEvent(SelectComplaintReasonsEvent.TakePhotoClicked(productId)) },
                modifier = Modifier.fillMaxWidth(),
            )
            TiendaSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = resourceHelper.getString(R.string.common_cancel),
                onClick = { onEvent(SelectComplaintReasonsEvent.DismissImageSheet) },
            )
        }
    }
}

/** The compiled form's event handler that takes no state: it leaves the event unhandled. */
object `ComposableSingletons$UploadImageBottomSheetKt$2` {
    @JvmStatic
    fun a(event: UiEvent): Any = Unit
}
