package no.norsatix.tienda.data.usecase.configuration

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationStorage

/**
 * The language picker, opened during onboarding when [isOnboarding] is true and from the settings
 * otherwise.
 */
class LanguagePickerUseCase(
    private val isOnboarding: Boolean,
    private val configurationRepository: ConfigurationRepository,
    private val configurationStorage: ConfigurationStorage,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
)
