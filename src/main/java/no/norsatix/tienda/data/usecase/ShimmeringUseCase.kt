package no.norsatix.tienda.data.usecase

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.feature.base.shimmering.ShimmeringModel

/**
 * The placeholder rows shown while a screen has no data yet.
 */
class ShimmeringUseCase(
    private val configurationRepository: ConfigurationRepository,
) {
    /**
     * A shimmer row while the Shimmering setting is on, otherwise nothing, so the screen stays
     * empty until its data arrives. The setting is read on every call.
     */
    operator fun invoke(): List<GenericListItem> =
        if (configurationRepository.isFeatureEnabled(FeatureIdentifier.AppSetting.Shimmering)) {
            listOf(ShimmeringModel)
        } else {
            emptyList()
        }
}
