package no.norsatix.tienda.api.model.product

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.cart.CartItemToAddDto

/**
 * Where a product was found and picked from, carried with it so adding it to the cart can send
 * the same tracking fields. Every field is optional.
 */
@Serializable
data class CartTrackingProduct(
    val fromListId: Int? = null,
    val fromListRecipeId: Int? = null,
    val fromSourceName: String? = null,
    val trackingLocation: String? = null,
    val trackingLocationDetail: String? = null,
    val trackingListName: String? = null,
    val trackingLocationId: Long? = null,
    val trackingLocationType: String? = null,
    val trackingModelVariant: String? = null,
    val trackingModelVersion: String? = null,
    val trackingModelTimestamp: String? = null,
    val trackingPredictionVersion: String? = null,
    val trackingPredictionTimestamp: String? = null,
    val trackingBuilderSessionUUID: String? = null,
    val fromSearchQuery: String? = null,
    val fromRecipePortions: Int? = null,
    val fromRecipeQuantityUsed: Int? = null,
    val fromSearchResultPosition: Int? = null,
    val trackingSourceUUID: String? = null,
) : JavaSerializable

/**
 * The cart request for [stock] of product [id], carrying this tracking; the reverse of
 * CartItemToAddDto.toTracking().
 */
fun CartTrackingProduct.toDto(
    id: Int,
    title: String,
    price: Double,
    currency: String,
    stock: Int,
) = CartItemToAddDto(
    productID = id,
    quantity = stock,
    fromRecipeId = fromListRecipeId,
    fromListId = fromListId,
    fromRecipePortions = fromRecipePortions,
    fromRecipeQuantityUsed = fromRecipeQuantityUsed,
    fromSourceName = fromSourceName,
    trackingLocation = trackingLocation,
    trackingLocationDetail = trackingLocationDetail,
    trackingListName = trackingListName,
    trackingLocationId = trackingLocationId,
    trackingLocationType = trackingLocationType,
    trackingModelVariant = trackingModelVariant,
    trackingModelVersion = trackingModelVersion,
    trackingModelTimestamp = trackingModelTimestamp,
    trackingPredictionVersion = trackingPredictionVersion,
    trackingPredictionTimestamp = trackingPredictionTimestamp,
    trackingBuilderSessionUUID = trackingBuilderSessionUUID,
    fromSearchQuery = fromSearchQuery,
    fromSearchResultPosition = fromSearchResultPosition,
    trackingSourceUUID = trackingSourceUUID,
    productPrice = price,
    currency = currency,
    productName = title,
)
