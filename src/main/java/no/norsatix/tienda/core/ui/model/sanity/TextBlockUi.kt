package no.norsatix.tienda.core.ui.model.sanity

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.api.model.sanity.Media

/**
 * A text block with optional media and call to action.
 *
 * @param highlightIndex position among the section's highlighted text blocks, null when not highlighted
 * @param isMirror whether the media sits on the other side (every second text block with media)
 */
data class TextBlockUi(
    val title: String?,
    val textRaw: ImmutableList<Paragraph>?,
    val linkedCta: CtaLinkUi?,
    val highlightIndex: Int?,
    val isMirror: Boolean,
    val mediaItems: Media?,
) : SanityItemUi
