package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

/**
 * How a block action is followed: opened through the deep linker (MODAL), or handled in place by
 * loading more items or refreshing the page.
 */
@Serializable
enum class BlockActionMethodDto {
    MODAL,
    LOAD_MORE,
    LOAD_MORE_DYNAMIC,
    REFRESH,
}
