package no.norsatix.tienda.core.common.ui.extensions

import no.norsatix.tienda.api.model.blocks.BlockItemDto

/**
 * A list block of product tiles is drawn as one horizontal row; any other list is drawn as rows.
 */
fun BlockItemDto.ListDto.isHorizontal(): Boolean = isProductTile == true
