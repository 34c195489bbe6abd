/*
 * Pairs a block icon's image with the variant it is drawn in.
 */
package no.norsatix.tienda.core.ui.model.blocks

import no.norsatix.tienda.core.ui.model.ImageUi

data class BlockIconUi(
    val uri: ImageUi,
    val variant: BlockIconVariant,
)
