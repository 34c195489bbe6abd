package no.norsatix.tienda.core.ui.model.sanity

/**
 * Where an editorial link leads.
 */
sealed class LinkUi {
    /** An e-mail address, without the mailto: prefix. */
    data class EmailLink(val email: String) : LinkUi()

    /** Another editorial page, by its slug. */
    data class PageLink(val title: String, val slug: String, val mainImageUrl: String?) : LinkUi()

    data class RecipeLink(val id: Int) : LinkUi()

    /** A path relative to the shop's site. */
    data class RelativeLink(val path: String) : LinkUi()

    data class UrlLink(val url: String) : LinkUi()
}
