package no.norsatix.tienda.core.ui.model.sanity

import no.norsatix.tienda.api.model.sanity.Raw

/**
 * A call-to-action block: title, the header text as sent and the link.
 */
data class CtaBlockUi(
    val title: String?,
    val textRawHeader: List<Raw>?,
    val linkedCta: CtaLinkUi?,
) : SanityItemUi
