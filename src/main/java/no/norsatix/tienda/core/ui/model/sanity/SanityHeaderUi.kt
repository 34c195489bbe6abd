package no.norsatix.tienda.core.ui.model.sanity

/**
 * The header of an editorial page: its title, heading, ingress, main image and main call to action.
 */
data class SanityHeaderUi(
    val title: String,
    val headingText: String?,
    val headingParagraph: String?,
    val imageUrl: String?,
    val headingCta: CtaLinkUi?,
) : SanityItemUi
