/*
 * Defines every kind of editorial block that a Section's content list can decode into. Each
 * subclass's SerialName is the tag value that selects it. Every field defaults to null, so a block
 * that lacks any key still decodes rather than failing.
 */
package no.norsatix.tienda.api.model.sanity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One content block of an editorial page section, chosen by the JSON "type" tag. Tags the app does
 * not know decode as [UnknownBlockDto] (registered as the polymorphic default in SerializationKt).
 */
@Serializable
sealed class Content {

    /**
     * highlight is a nullable Boolean, so an absent key stays null rather than false.
     */
    @Serializable
    @SerialName("text_block")
    data class TextBlock(
        val title: String? = null,
        val textRaw: List<Raw>? = null,
        val cta: Cta? = null,
        val highlight: Boolean? = null,
        val media: Media? = null,
    ) : Content()

    @Serializable
    @SerialName("product_block")
    data class ProductBlock(
        val title: String? = null,
        val textRaw: List<Raw>? = null,
        val cta: Cta? = null,
        val products: List<ProductElement>? = null,
    ) : Content()

    /**
     * The JSON key is "recipeIDs", so renaming the property leaves the wire format unchanged.
     */
    @Serializable
    @SerialName("recipe_row_block")
    data class RecipeRowBlock(
        val title: String? = null,
        val textRaw: List<Raw>? = null,
        @SerialName("recipeIDs") val recipeIDS: List<RecipeID>? = null,
    ) : Content()

    /**
     * This block keeps its call to action under "link", whereas TextBlock and ProductBlock use
     * "cta".
     */
    @Serializable
    @SerialName("cta_block")
    data class CtaBlock(
        val title: String? = null,
        val textRaw: List<Raw>? = null,
        val link: Cta? = null,
    ) : Content()

    @Serializable
    @SerialName("card_block")
    data class CardBlock(
        val title: String? = null,
        val textRaw: List<Raw>? = null,
        val cards: List<Card>? = null,
    ) : Content()

    /**
     * This block has no title or text, only a list of calls to action.
     */
    @Serializable
    @SerialName("link_block")
    data class LinkBlock(
        val linksArray: List<Cta>? = null,
    ) : Content()

    /**
     * The rich text here is under leadRaw rather than textRaw.
     */
    @Serializable
    @SerialName("heading_block")
    data class HeadingBlock(
        val title: String? = null,
        val leadRaw: List<Raw>? = null,
        val imageObject: ImageObject? = null,
    ) : Content()

    /**
     * This object has no SerialName and carries no data, so the fields of an unrecognized block
     * are not kept.
     */
    @Serializable
    data object UnknownBlockDto : Content()
}
