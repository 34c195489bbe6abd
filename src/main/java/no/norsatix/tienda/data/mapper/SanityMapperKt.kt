/*
 * Turns a fetched editorial-page response, together with already-loaded products and recipes, into
 * the UI model for a campaign screen. mapSanityCampaign first maps all products and recipes into
 * UI lists. It then walks every page, emitting a header item followed by that page's section
 * blocks, each mapped according to its type. Product and recipe references inside blocks are
 * resolved by looking up their ids in the pre-mapped lists. Private helpers turn CTAs and links
 * into UI link types, and toParagraphs turns raw rich text into paragraphs of styled spans.
 * Unknown block types and unknown link types are dropped rather than treated as errors.
 */
package no.norsatix.tienda.data.mapper

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.sanity.Content
import no.norsatix.tienda.api.model.sanity.Cta
import no.norsatix.tienda.api.model.sanity.Link
import no.norsatix.tienda.api.model.sanity.Raw
import no.norsatix.tienda.api.model.sanity.SanityDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.sanity.CardBlockUi
import no.norsatix.tienda.core.ui.model.sanity.CardUi
import no.norsatix.tienda.core.ui.model.sanity.CtaBlockUi
import no.norsatix.tienda.core.ui.model.sanity.CtaLinkUi
import no.norsatix.tienda.core.ui.model.sanity.HeadingBlockUi
import no.norsatix.tienda.core.ui.model.sanity.LinkBlockUi
import no.norsatix.tienda.core.ui.model.sanity.LinkUi
import no.norsatix.tienda.core.ui.model.sanity.PageLinkBlockUi
import no.norsatix.tienda.core.ui.model.sanity.PageLinkUi
import no.norsatix.tienda.core.ui.model.sanity.Paragraph
import no.norsatix.tienda.core.ui.model.sanity.ProductBlockUi
import no.norsatix.tienda.core.ui.model.sanity.RecipeRowBlockUi
import no.norsatix.tienda.core.ui.model.sanity.SanityHeaderUi
import no.norsatix.tienda.core.ui.model.sanity.SanityItemUi
import no.norsatix.tienda.core.ui.model.sanity.Span
import no.norsatix.tienda.core.ui.model.sanity.TextBlockUi
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.feature.campaign.SanityCampaignUiModel

/**
 * Gives this block's position among the section's highlighted text blocks, or null when it is not
 * one of them. For example, with blocks A (highlighted), B (not highlighted) and C (highlighted),
 * C gives 1, while B gives null because indexOf returns -1 and takeIf rejects it.
 */
private fun Content.TextBlock.getHighlightedIndex(content: List<Content>): Int? =
    content
        .filterIsInstance<Content.TextBlock>()
        .filter { it.highlight == true }
        .indexOf(this)
        .takeIf { it >= 0 }

// Text blocks with media alternate their layout; every second one is mirrored.
private fun Content.TextBlock.isMirrored(content: List<Content>): Boolean =
    content
        .filterIsInstance<Content.TextBlock>()
        .filter { it.media?.media.isNullOrEmpty().not() }
        .indexOf(this) % 2 == 1

/**
 * The slug doubles as the tracking location detail, and the tracking location comes from the first
 * page's content type only.
 */
fun SanityDto.mapSanityCampaign(
    slug: String,
    resourceHelper: ResourceHelper,
    cartQuantity: Map<ProductCartId, Int>,
    products: List<ProductDto>,
    recipes: List<RecipeDto>
): SanityCampaignUiModel {
    // Recipes and products are mapped once here, so that every block can find its entries by id
    // instead of mapping them again.
    val recipeUis = recipes.mapRecipes(resourceHelper)
    // Any product a block references that is missing from products finds no match in productUis
    // and is silently dropped by mapNotNull below.
    val productUis = ProductsListUiMapper.map(
        products,
        locationDetail = slug,
        location = data.allEditorialPage.firstOrNull()?.contentType?.trackingLocationName,
        fromSourceName = "editorial-page",
        cartQuantity = cartQuantity,
    )

    // flatMap keeps page order, and each page contributes its header before its section items.
    val items = data.allEditorialPage.flatMap { page ->
        mutableListOf<SanityItemUi>().apply {
            add(
                SanityHeaderUi(
                    title = page.title,
                    headingText = page.heading,
                    headingParagraph = page.ingress,
                    imageUrl = page.mainImage.asset?.url,
                    headingCta = page.mainCtaLink?.mapToCtaLinkUi()
                )
            )
            // Highlight and mirror positions are computed against section.content, so their
            // counting restarts in each section.
            page.sections.forEach { section ->
                section.content.mapNotNull { content ->
                    when (content) {
                        is Content.TextBlock -> TextBlockUi(
                            title = content.title,
                            textRaw = content.textRaw.toParagraphs(),
                            linkedCta = content.cta.mapToCtaLinkUi(),
                            highlightIndex = content.getHighlightedIndex(section.content),
                            isMirror = content.isMirrored(section.content),
                            mediaItems = content.media
                        )

                        is Content.ProductBlock -> ProductBlockUi(
                            products = content.products?.mapNotNull { productElement ->
                                productUis.find { it.id == productElement.product.id }
                            },
                            title = content.title,
                            textRaw = content.textRaw.toParagraphs(),
                            linkedCta = content.cta?.mapToCtaLinkUi()
                        )

                        is Content.RecipeRowBlock -> RecipeRowBlockUi(
                            title = content.title,
                            textRaw = content.textRaw?.map { raw -> raw.children.joinToString(separator = "") { it.text } },
                            recipes = content.recipeIDS?.mapNotNull { id ->
                                recipeUis.find { it.id == id.recipe.id }
                            }
                        )

                        is Content.CtaBlock -> CtaBlockUi(
                            title = content.title,
                            textRawHeader = content.textRaw,
                            linkedCta = content.link.mapToCtaLinkUi()
                        )

                        is Content.CardBlock -> CardBlockUi(
                            title = content.title,
                            textRaw = content.textRaw?.map { raw ->
                                raw.children.joinToString(separator = "") { it.text }
                            },
                            cards = content.cards?.map { card ->
                                CardUi(
                                    title = card.title,
                                    paragraph = card.textRaw.flatMap { raw -> raw.children.map { it.text } }.joinToString(""),
                                    cta = card.link?.mapToCtaLinkUi(),
                                    imageUrl = card.imageObject?.imageItem?.firstOrNull()?.imageURL
                                )
                            }
                        )

                        is Content.LinkBlock -> {
                            // Only page links present: show them as page link cards
                            if (content.linksArray?.all { it.link?.firstOrNull() is Link.PageLink } == true) {
                                // linksArray is known to be non-null here because of the == true
                                // check. all returns true on an empty list, so an empty array
                                // takes this branch and yields an empty page-link block. Only the
                                // first link of each Cta is checked, so an entry whose page is
                                // null can still be dropped by mapToPageLinkUi.
                                PageLinkBlockUi(linkedCtas = content.linksArray.mapNotNull { it.mapToPageLinkUi() })
                            } else {
                                // Used for mixed or non-page links; a null linksArray gives null
                                // linkedCtas rather than an empty list.
                                LinkBlockUi(linkedCtas = content.linksArray?.mapNotNull { it.mapToCtaLinkUi() })
                            }
                        }

                        is Content.HeadingBlock -> HeadingBlockUi(
                            title = content.title,
                            textRaw = content.leadRaw.toParagraphs(),
                            imageUrl = content.imageObject?.imageItem?.firstOrNull()?.asset?.url
                        )

                        else -> null
                    }
                }.also { addAll(it) }
            }
        }
    }.toImmutableList()

    // The title comes only from the first page, with an empty string when there are no pages,
    // while items span all pages.
    return SanityCampaignUiModel(
        title = data.allEditorialPage.firstOrNull()?.title.orEmpty(),
        items = items
    )
}

/**
 * Only the first link in the Cta is considered, and a result is produced only when both that link
 * maps successfully and display text exists; a null receiver yields null.
 */
private fun Cta?.mapToCtaLinkUi(): CtaLinkUi? {
    val linkUi = this?.link?.firstOrNull().mapToLinkUI()
    val linkDisplayText = this?.linkDisplayText
    return if (linkUi != null && linkDisplayText != null) {
        return CtaLinkUi(
            name = linkDisplayText,
            url = linkUi
        )
    } else {
        null
    }
}

/**
 * Every variant whose payload is missing maps to null. An email href has only its first "mailto:"
 * removed, so "mailto:x" becomes "x".
 */
private fun Link?.mapToLinkUI(): LinkUi? = when (this) {
    null -> null
    is Link.EmailLink -> href?.replaceFirst("mailto:", "")?.let(LinkUi::EmailLink)
    is Link.PageLink -> page?.let {
        LinkUi.PageLink(title = it.title, slug = it.slug.current, mainImageUrl = it.mainImage?.asset?.url)
    }
    is Link.RecipeLink -> recipe?.let { LinkUi.RecipeLink(it.id) }
    is Link.RelativeLink -> relativePath?.let(LinkUi::RelativeLink)
    is Link.UrlLink -> href?.let(LinkUi::UrlLink)
    is Link.Unknown -> null
}

/**
 * Works like mapToCtaLinkUi but accepts only page links; any other link type gives null, which the
 * caller's mapNotNull then removes.
 */
private fun Cta?.mapToPageLinkUi(): PageLinkUi? {
    val linkUi = this?.link?.firstOrNull().mapToLinkUI()
    val linkDisplayText = this?.linkDisplayText
    return if (linkUi != null && linkUi is LinkUi.PageLink && linkDisplayText != null) {
        return PageLinkUi(
            name = linkDisplayText,
            link = linkUi
        )
    } else {
        null
    }
}

/**
 * Null input gives null rather than an empty list. Each Raw becomes one paragraph, and each of its
 * children becomes one span.
 */
fun List<Raw>?.toParagraphs(): ImmutableList<Paragraph>? =
    this?.map { raw ->
        Paragraph(
            spans = raw.children.map { child ->
                // The first mark definition referenced by this span decides its link
                val markDef = raw.markDefs.firstOrNull { child.marks.contains(it.key) }
                // styles receives the full marks list, including any key that matched a mark
                // definition.
                Span(
                    text = child.text,
                    styles = child.marks,
                    link = markDef?.href?.let { no.norsatix.tienda.core.ui.model.sanity.Link(it) }
                )
            }
        )
    }?.toImmutableList()
