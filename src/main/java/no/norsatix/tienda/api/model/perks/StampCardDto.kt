package no.norsatix.tienda.api.model.perks

import kotlinx.serialization.Serializable

/**
 * The stamp card shown among the perks. No code reads its fields, so none are declared; unknown
 * keys are ignored when decoding.
 */
@Serializable
class StampCardDto
