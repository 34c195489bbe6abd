package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.Serializable

/**
 * The answer to deleting a list. None of its fields is read: only whether the request succeeded
 * counts, and unknown keys are ignored when it is decoded.
 */
@Serializable
class ShopListDeleteDto
