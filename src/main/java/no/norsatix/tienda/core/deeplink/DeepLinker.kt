package no.norsatix.tienda.core.deeplink

import no.norsatix.tienda.api.model.blocks.BlockActionMethodDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ResolveDto

/**
 * Turns links and resolved link DTOs into [Navigation] values.
 */
interface DeepLinker {

    /**
     * Forgets what was resolved so far, e.g. after a language change.
     */
    fun clear()

    /**
     * Navigation for [url]; a link that cannot be mapped gives [Navigation.Unknown], never null.
     *
     * @param resolvedDto the link as the server already resolved it, if known
     */
    suspend fun generateNavigation(
        url: String,
        title: String? = null,
        resolvedDto: ResolveDto? = null,
        method: BlockActionMethodDto = BlockActionMethodDto.MODAL,
        isInclusive: Boolean = false,
    ): Navigation

    /**
     * Navigation for an already resolved link, or null when its type has no destination.
     */
    fun getNavigation(
        url: ResolveDto,
        title: String? = null,
        isInclusive: Boolean = false,
    ): Navigation?
}
