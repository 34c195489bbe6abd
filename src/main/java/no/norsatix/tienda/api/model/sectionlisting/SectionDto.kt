package no.norsatix.tienda.api.model.sectionlisting

import kotlinx.serialization.Serializable

/**
 * One section (tab) of a section listing; active marks the section whose items were returned.
 */
@Serializable
data class SectionDto(
    val key: String,
    val title: String,
    val count: Int = 0,
    val active: Boolean = false,
)
