package no.norsatix.tienda.api.model.sanity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Target of a call to action, chosen by the JSON "type" tag. Tags the app does not know decode as
 * [Unknown] (registered as the polymorphic default in SerializationKt).
 */
@Serializable
sealed class Link {

    @Serializable
    @SerialName("email_link")
    data class EmailLink(
        val href: String? = null,
    ) : Link()

    @Serializable
    @SerialName("page_link")
    data class PageLink(
        val page: Page? = null,
    ) : Link()

    @Serializable
    @SerialName("recipe_link")
    data class RecipeLink(
        val recipe: RecipeReference? = null,
    ) : Link()

    @Serializable
    @SerialName("relative_link")
    data class RelativeLink(
        val relativePath: String? = null,
    ) : Link()

    @Serializable
    @SerialName("url_link")
    data class UrlLink(
        val href: String? = null,
    ) : Link()

    @Serializable
    data object Unknown : Link()
}
