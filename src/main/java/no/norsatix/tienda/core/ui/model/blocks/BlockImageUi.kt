package no.norsatix.tienda.core.ui.model.blocks

import no.norsatix.tienda.core.ui.model.ImageUi

/**
 * The image of a block, or [NoImage] when the block has none.
 */
sealed class BlockImageUi {
    data class HasImage(val image: ImageUi) : BlockImageUi()

    data object NoImage : BlockImageUi()
}
