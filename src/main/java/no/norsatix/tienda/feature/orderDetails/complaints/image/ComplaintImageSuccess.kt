/*
 * Shows an attached complaint image as a 128 dp rounded thumbnail with a delete button layered on
 * it, followed by a success callout that offers to upload a new image. User actions leave through
 * onEvent tagged with the product's id: the delete button sends ResetImageClicked, and the
 * callout's action button is turned into ImageUploadClicked. The composable holds no state and
 * renders whatever Uri it receives, so the caller decides when this success view appears.
 */
package no.norsatix.tienda.feature.orderDetails.complaints.image

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.X62
import com.belretec.messenger.support.w7
import no.norsatix.tienda.R.drawable
import no.norsatix.tienda.R.string
import no.norsatix.tienda.core.common.ui.compose.components.TiendaDangerSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertEvent
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsEvent
import se.mathem.mathem.R

/**
 * The Box and the KCallOut are emitted as siblings, so how they stack depends on the layout the
 * caller places this composable in.
 */
@Composable
internal fun ComplaintImageSuccess(
    imageUri: Uri,
    imageLoader: ImageLoader,
    productId: Int,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(top = Spacing.contentPadding)
            .fillMaxWidth(),
        contentAlignment = w7.f,
    ) {
        // The image and the button share this inner Box, so the button, declared later, is drawn
        // on top of the thumbnail rather than beside it.
        Box(contentAlignment = w7.d) {
            // The product placeholder drawable is shown until Coil, using the app's shared loader,
            // has loaded the Uri.
            AsyncImage(
                model = imageUri,
                contentDescription = resourceHelper.getString(string.order_complaints_accessibility_label_thumbnail_uploaded_image),
                imageLoader = imageLoader.coilImageLoader,
                modifier = Modifier
                    .size(128.dp)
                    .clip(RoundedCornerShape(TiendaDimensions.cornerRadiusSmall)),
                placeholder = painterResource(drawable.ic_product_placeholder),
            )
            // Descendant semantics are merged into one accessibility node, and the delete label
            // string is passed into that node's semantics block.
            TiendaDangerSecondaryButton(
                modifier = Modifier
                    .padding(Spacing.buttonPadding)
                    .semantics(mergeDescendants = true) {
                        X62.f(
                            resourceHelper.getString(string.order_complaints_accessibility_label_button_delete_uploaded_image),
                            this,
                        )
                    },
                icon = R.drawable.ic_delete_rounded_outline,
                onClick = {
                    onEvent(SelectComplaintReasonsEvent.ResetImageClicked(productId))
                },
                size = KButtonSize.SMALL,
            )
        }
    }
    // hasCloseIcon is false, so the callout cannot be closed and the upload-new action stays
    // available while the image is shown.
    KCallOut(
        modifier = Modifier.padding(
            start = Spacing.contentPadding,
            top = Spacing.contentPadding,
            end = Spacing.contentPadding,
        ),
        item = AlertItem(
            title = resourceHelper.getString(string.order_complaints_image_uploaded_title),
            alertType = AlertType.Success(
                actionButton = AlertActionButton(
                    buttonTextId = resourceHelper.getString(string.order_complaints_image_uploaded_upload_new),
                ),
            ),
            hasCloseIcon = false,
        ),
        resourceHelper = resourceHelper,
        onEvent = {
            if (it is AlertEvent.AlertButtonClicked) {
                // The alert's own button event is swapped for a feature event carrying productId,
                // so the handler knows which product the upload belongs to.
                onEvent(SelectComplaintReasonsEvent.ImageUploadClicked(productId))
            } else {
                // Any other alert event is passed through unchanged to the caller.
                onEvent(it)
            }
        },
    )
}
