package no.norsatix.tienda.core.ui.model.product

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * A text to show, with the text a screen reader reads instead (e.g. a price spelled out).
 */
@Serializable
data class Text(
    val text: String,
    val accessibilityText: String,
) : JavaSerializable
