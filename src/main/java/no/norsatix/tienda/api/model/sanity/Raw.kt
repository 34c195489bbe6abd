package no.norsatix.tienda.api.model.sanity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One block of rich text: its spans (children) and the mark definitions the spans refer to by key.
 */
@Serializable
data class Raw(
    val children: List<RawChild> = emptyList(),
    val markDefs: List<MarkDef> = emptyList(),
)

/**
 * A span of text; marks holds style names and keys of mark definitions.
 */
@Serializable
data class RawChild(
    val text: String = "",
    val marks: List<String> = emptyList(),
)

/**
 * A mark definition, such as a link given by href.
 */
@Serializable
data class MarkDef(
    @SerialName("_key") val key: String,
    val href: String? = null,
)
