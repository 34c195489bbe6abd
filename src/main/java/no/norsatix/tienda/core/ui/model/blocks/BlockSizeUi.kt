/*
 * Holds the height and width a banner block gives, as integers.
 */
package no.norsatix.tienda.core.ui.model.blocks

data class BlockSizeUi(
    val height: Int,
    val width: Int,
)
