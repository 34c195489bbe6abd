package no.norsatix.tienda.core.ui.model.sanity

import kotlinx.collections.immutable.ImmutableList

/**
 * A heading block: title, lead text and an optional image.
 */
data class HeadingBlockUi(
    val title: String?,
    val textRaw: ImmutableList<Paragraph>?,
    val imageUrl: String?,
) : SanityItemUi
