package no.norsatix.tienda.core.ui.model.sanity

/**
 * A call to action: the text shown and where it leads.
 */
data class CtaLinkUi(
    val name: String,
    val url: LinkUi,
)
