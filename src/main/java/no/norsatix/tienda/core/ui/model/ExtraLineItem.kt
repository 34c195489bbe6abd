package no.norsatix.tienda.core.ui.model

/**
 * One extra line of an order (a fee, a deposit…): [title] is its description and [name] the
 * formatted amount, read out as [nameAccessibilityLabel]. [content] and [learnMoreTitle] are the
 * optional "learn more" text and its heading.
 */
data class ExtraLineItem(
    val name: String,
    val nameAccessibilityLabel: String,
    val title: String,
    val content: String?,
    val learnMoreTitle: String?,
)
