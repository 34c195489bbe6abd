/*
 * Carries the details of one product to add to a cart as a kotlinx.serialization model: a product,
 * a quantity, optional recipe, list or search origin, tracking fields, and price and name. The
 * class-body productId property stays tied to the constructor's productID, so both names give the
 * same value.
 */
package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so decoding accepts input that lacks any of these
 * keys. Most keys are snake_case, but productPrice, currency, productName and productId use their
 * own spelling.
 */
@Serializable
data class CartItemToAddDto(
    @SerialName("product_id")
    var productID: Int? = null,

    @SerialName("order_number")
    val orderNumber: String? = null,

    @SerialName("quantity")
    var quantity: Int = 0,

    @SerialName("from_recipe_id")
    val fromRecipeId: Int? = null,

    @SerialName("from_list_id")
    val fromListId: Int? = null,

    @SerialName("product_list_id")
    val productListId: Int? = null,

    @SerialName("from_recipe_portions")
    val fromRecipePortions: Int? = null,

    @SerialName("from_recipe_quantity_used")
    val fromRecipeQuantityUsed: Int? = null,

    @SerialName("from_source_name")
    val fromSourceName: String? = null,

    @SerialName("tracking_location")
    val trackingLocation: String? = null,

    @SerialName("tracking_location_detail")
    val trackingLocationDetail: String? = null,

    @SerialName("tracking_list_name")
    val trackingListName: String? = null,

    @SerialName("tracking_location_id")
    val trackingLocationId: Long? = null,

    @SerialName("tracking_location_type")
    val trackingLocationType: String? = null,

    @SerialName("tracking_model_valiant")
    val trackingModelVariant: String? = null,

    @SerialName("tracking_model_version")
    val trackingModelVersion: String? = null,

    @SerialName("tracking_model_timestamp")
    val trackingModelTimestamp: String? = null,

    @SerialName("tracking_prediction_version")
    val trackingPredictionVersion: String? = null,

    @SerialName("tracking_prediction_timestamp")
    val trackingPredictionTimestamp: String? = null,

    @SerialName("tracking_builder_session_uuid")
    val trackingBuilderSessionUUID: String? = null,

    @SerialName("from_search_query")
    val fromSearchQuery: String? = null,

    @SerialName("from_list_item_position")
    val fromSearchResultPosition: Int? = null,

    @SerialName("tracking_source_uuid")
    val trackingSourceUUID: String? = null,

    @SerialName("productPrice")
    val productPrice: Double = 0.0,

    @SerialName("currency")
    val currency: String = "",

    @SerialName("productName")
    val productName: String = "",
) {
    // Mirrors productID; reads fall back to 0 when productID is unset, writes update both.
    @SerialName("productId")
    var productId: Int = 0
        get() = productID ?: 0
        set(value) {
            // The getter reads productID, not the backing field, so this write is what makes a set
            // visible. For example, if productID is null, setting productId = 5 makes both names
            // read 5.
            productID = value
            // Kept in step with productID, though the getter never reads it.
            field = value
        }
}
