package no.norsatix.tienda.api.model.sanity

import kotlinx.serialization.Serializable

/**
 * A call to action: its text and its links, of which the first is the target.
 */
@Serializable
data class Cta(
    val linkDisplayText: String? = null,
    val link: List<Link>? = null,
)
