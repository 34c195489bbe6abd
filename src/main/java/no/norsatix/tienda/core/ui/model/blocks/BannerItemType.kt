/*
 * Gives the banner type enum nested in BannerItemUi a shorter top-level name.
 */
package no.norsatix.tienda.core.ui.model.blocks

typealias BannerItemType = BlockItemUi.BannerItemUi.Type
