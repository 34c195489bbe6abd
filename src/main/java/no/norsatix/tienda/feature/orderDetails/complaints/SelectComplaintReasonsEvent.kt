package no.norsatix.tienda.feature.orderDetails.complaints

import android.net.Uri
import no.norsatix.tienda.core.ui.model.UiEvent

/** What the complaint-reasons screen sends about one product ([productId]) or the whole step. */
sealed interface SelectComplaintReasonsEvent : UiEvent {
    data class ReasonSelected(val productId: Int, val reasonId: String) : SelectComplaintReasonsEvent
    data class QuantitySelected(val productId: Int, val quantity: Int) : SelectComplaintReasonsEvent
    data class TextChanged(val productId: Int, val text: String) : SelectComplaintReasonsEvent

    /** Asks for a photo: the screen opens the upload sheet. */
    data class ImageUploadClicked(val productId: Int) : SelectComplaintReasonsEvent
    data class TakePhotoClicked(val productId: Int) : SelectComplaintReasonsEvent
    data object DismissImageSheet : SelectComplaintReasonsEvent

    /** The photo taken, saved at [localUri] as the JPEG [jpeg]. */
    class ImageTaken(val productId: Int, val localUri: Uri, val jpeg: ByteArray) : SelectComplaintReasonsEvent
    data class ResetImageClicked(val productId: Int) : SelectComplaintReasonsEvent
    data object NextClicked : SelectComplaintReasonsEvent
}
