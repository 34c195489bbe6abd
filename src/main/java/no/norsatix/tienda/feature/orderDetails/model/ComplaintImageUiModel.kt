/*
 * Upload state of a complaint image: idle, loading, uploaded or failed, with each non-idle state
 * tied to a product id.
 */
package no.norsatix.tienda.feature.orderDetails.model

import android.net.Uri

sealed class ComplaintImageUiModel {

    /**
     * Idle keeps this null default, while every other state overrides it with a non-null id.
     */
    open val productId: Int? = null

    data object Idle : ComplaintImageUiModel()

    data class Loading(override val productId: Int) : ComplaintImageUiModel()

    data class ComplaintImageSuccessUiModel(
        val serverImageId: String,
        val localUri: Uri,
        override val productId: Int,
    ) : ComplaintImageUiModel()

    data class ComplaintImageFailureUiModel(
        val localUri: Uri,
        override val productId: Int,
    ) : ComplaintImageUiModel()
}
