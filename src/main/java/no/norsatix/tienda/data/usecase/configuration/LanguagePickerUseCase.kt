/*
 * Builds the language list from the stored shop and the sites known to the configuration
 * repository. A pick is saved and the app is switched to it. The screen view is reported as a
 * popup during onboarding and as full screen otherwise. The list is built on each call and is not
 * kept.
 */
package no.norsatix.tienda.data.usecase.configuration

import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.ScreenViewEvent
import no.norsatix.tienda.analytics.events.ScreenViewNavigationStyle
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.mapLanguageItems
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationStorage
import no.norsatix.tienda.data.repository.configuration.model.SelectedShop
import no.norsatix.tienda.feature.configuration.model.LanguagePickerItem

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
) {
    /** The languages of the shop's country, the current one selected. */
    fun getItems(): List<GenericListItem> {
        // The stored locale is read only for the fallback shop below.
        val locale = configurationStorage.locale
        // With no shop saved yet, the country and language of the stored locale stand in for it.
        val selectedShop = configurationStorage.selectedShop ?: SelectedShop(locale.country, locale.language)
        // The sites are read once, from the repository's current value. A later update to the
        // sites reaches the list only if getItems is called again.
        return mapLanguageItems(selectedShop, configurationRepository.stateFlow.value.sites)
    }

    /** Stores the language picked and switches the app to it. */
    fun selectLanguage(item: LanguagePickerItem) {
        // The translation setting is passed back unchanged, so picking a language does not reset
        // it.
        configurationStorage.save(SelectedShop(item.countryCode, item.languageCode), configurationStorage.isProductInfoTranslated)
        // The language is switched after the shop has been stored.
        configurationRepository.changeLanguage(item.languageCode)
    }

    fun trackScreenView() {
        // The screen name comes from resources. The navigation style follows isOnboarding.
        analyticsHelper.track(
            ScreenViewEvent(
                screenName = resourceHelper.getString(R.string.analytics_screen_language_picker),
                navigationStyle = if (isOnboarding) ScreenViewNavigationStyle.POPUP else ScreenViewNavigationStyle.FULL_SCREEN,
            ),
        )
    }
}
