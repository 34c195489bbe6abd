package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.CardDto
import no.norsatix.tienda.api.model.CartVariantDto
import no.norsatix.tienda.api.model.blocks.BlockButtonDto
import no.norsatix.tienda.api.model.blocks.LinkListItemDto
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath

/**
 * A null card or missing variant is treated as ELEVATED.
 */
fun CardDto?.getCardVariant(): CardType =
    when (this?.variant ?: CartVariantDto.ELEVATED) {
        CartVariantDto.ELEVATED -> CardType.ELEVATED
        CartVariantDto.OUTLINED -> CardType.FILL_WITH_BORDER
        CartVariantDto.FILLED -> CardType.FILLED
        CartVariantDto.DASHED -> CardType.DASHED
    }

/**
 * A null size has no case of its own and falls to FLEXIBLE.
 */
private fun BlockButtonDto.ButtonSizeDto?.getButtonSize(): KButtonSize =
    when (this) {
        BlockButtonDto.ButtonSizeDto.SMALL -> KButtonSize.SMALL
        BlockButtonDto.ButtonSizeDto.MEDIUM -> KButtonSize.MEDIUM
        BlockButtonDto.ButtonSizeDto.LARGE -> KButtonSize.LARGE
        else -> KButtonSize.FLEXIBLE
    }

/**
 * Only the two recurring-slot reservation paths count as non-links; a missing target, page or type
 * still yields true.
 */
private fun isLink(link: LinkListItemDto): Boolean =
    when (link.target?.resolvedPage?.type) {
        DeeplinkPath.CHANGE_RECURRING_SLOT_RESERVATION,
        DeeplinkPath.CANCEL_RECURRING_SLOT_RESERVATION_CONFIRMATION,
        -> false
        else -> true
    }
