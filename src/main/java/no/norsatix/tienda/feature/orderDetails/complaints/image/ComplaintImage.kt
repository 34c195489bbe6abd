/*
 * Draws the photo part of one complaint row from the item's image state, choosing one of four
 * looks: an add-photo button, a spinner, the uploaded thumbnail drawn by ComplaintImageSuccess, or
 * a critical callout after a failed upload. The button and the callout's action both send the same
 * ImageUploadClicked event with the item's product id, so choosing a new photo after a failure
 * goes down the same path as the first choice. Any image error text is drawn below whichever look
 * is showing.
 */
package no.norsatix.tienda.feature.orderDetails.complaints.image

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CircularProgressLoading
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertEvent
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsEvent
import no.norsatix.tienda.feature.orderDetails.model.ComplaintImageUiModel
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel

/**
 * The photo of one product's complaint: a button that asks for one, the upload in progress, the
 * uploaded thumbnail ([ComplaintImageSuccess]) or a failed upload that can be tried again.
 */
@Composable
internal fun ComplaintImage(
    item: ComplaintItemUiModel,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // Idle is matched as a single object and the other states by type. The success branch hands
    // the state's localUri to the thumbnail, together with the product id and the event callback.
    when (val image = item.imageState) {
        // Only the Idle state offers the plain button. The product id in the event tells the
        // handler which item's photo to set.
        ComplaintImageUiModel.Idle -> TiendaSecondaryButton(
            modifier = Modifier.padding(top = Spacing.spaceS),
            text = resourceHelper.getString(R.string.order_complaints_add_image),
            size = KButtonSize.SMALL,
            onClick = { onEvent(SelectComplaintReasonsEvent.ImageUploadClicked(item.productId)) },
        )
        is ComplaintImageUiModel.Loading -> CircularProgressLoading()
        is ComplaintImageUiModel.ComplaintImageSuccessUiModel ->
            ComplaintImageSuccess(image.localUri, imageLoader, item.productId, resourceHelper, onEvent)
        is ComplaintImageUiModel.ComplaintImageFailureUiModel -> KCallOut(
            modifier = Modifier.padding(top = Spacing.spaceS),
            item = AlertItem(
                title = resourceHelper.getString(R.string.order_complaints_image_failed_title),
                alertType = AlertType.Critical(
                    actionButton = AlertActionButton(buttonTextId = resourceHelper.getString(R.string.order_complaints_image_uploaded_upload_new)),
                ),
                hasCloseIcon = false,
            ),
            resourceHelper = resourceHelper,
            onEvent = {
                if (it is AlertEvent.AlertButtonClicked) onEvent(SelectComplaintReasonsEvent.ImageUploadClicked(item.productId))
            },
        )
    }
    // The error comes from its own field, not from imageState, so it can appear under any of the
    // four looks. It is drawn in the critical text colour only when it is non-null.
    item.imageError?.let {
        Text(it, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.critical)
    }
}
