package no.norsatix.tienda.feature.commerciallist.model

/**
 * The top of a commercial list: its title and the text under it.
 */
data class CommercialListHeader(
    val title: String,
    val description: String?,
)
