package no.norsatix.tienda.core.ui.model.sanity

/**
 * A call to action leading to another editorial page.
 */
data class PageLinkUi(
    val name: String,
    val link: LinkUi.PageLink,
)
