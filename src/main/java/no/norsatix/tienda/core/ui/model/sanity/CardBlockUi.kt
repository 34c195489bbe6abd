package no.norsatix.tienda.core.ui.model.sanity

/**
 * A block of cards with an optional title and plain text lines.
 */
data class CardBlockUi(
    val title: String?,
    val textRaw: List<String>?,
    val cards: List<CardUi>?,
) : SanityItemUi
