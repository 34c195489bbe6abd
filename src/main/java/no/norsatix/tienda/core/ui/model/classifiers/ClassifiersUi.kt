package no.norsatix.tienda.core.ui.model.classifiers

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * A product marking (e.g. vegan, keyhole) shown as a small icon.
 */
@Serializable
data class ClassifiersUi(
    val name: String,
    val imageUrl: String,
    val isImportant: Boolean,
) : JavaSerializable
