package no.norsatix.tienda.api.model.sectionlisting

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import no.norsatix.tienda.api.model.search.SearchFilter

/**
 * One page of a section listing. Only the presence of filters and sort options is read, so the
 * sort options are kept as raw JSON.
 */
@Serializable
data class SectionListingDto(
    val title: String? = null,
    val sections: List<SectionDto> = emptyList(),
    val filters: List<SearchFilter> = emptyList(),
    val sorting: List<JsonElement> = emptyList(),
    val items: List<SectionListingItemDto> = emptyList(),
)
