package no.norsatix.tienda.data.usecase.onboarding

import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.onboarding.model.OnboardingButtonUi
import no.norsatix.tienda.feature.onboarding.model.OnboardingSheetListItem
import no.norsatix.tienda.feature.onboarding.model.OnboardingUi

/**
 * Backs the onboarding screen.
 */
class OnboardingUseCase(
    private val userApi: UserApi,
    private val deepLinker: DeepLinker,
    private val resourceHelper: ResourceHelper,
) {
    /** The onboarding as shown, each button's url resolved to where it leads. */
    suspend fun map(dto: OnboardingDto): OnboardingUi {
        val items = dto.items.map { OnboardingSheetListItem(it.title, it.description) }
        val buttons = dto.buttons.map { OnboardingButtonUi(it.title, deepLinker.generateNavigation(it.url, it.title)) }
        return if (dto.type == POP_UP) OnboardingUi.PopUp(dto.key, dto.title, dto.description, items, buttons)
        else OnboardingUi.Sheet(dto.key, dto.title, dto.description, items, buttons)
    }

    /** Tells the server the onboarding [key] was seen, so it is not sent again. */
    suspend fun markSeen(key: String) {
        userApi.updateInteraction(key)
    }

    private companion object {
        const val POP_UP = "pop_up"
    }
}
