/*
 * Names each known feature by its storage key. isFeatureEnabled matches on the key alone, so the
 * AppSetting or Experiment branch plays no part in the lookup.
 */
package no.norsatix.tienda.data.repository.base.feature.model

/**
 * The known features, each named by the key its [Feature] is stored under.
 */
sealed class FeatureIdentifier(val key: String) {
    /**
     * A key without a default in FeatureDataSource always reads as disabled.
     */
    sealed class AppSetting(key: String) : FeatureIdentifier(key) {
        object Splash : AppSetting("splash")
        object LanguageSelector : AppSetting("language_selector")
        object AppVersion : AppSetting("app_version")
        object Shimmering : AppSetting("shimmering")
    }

    sealed class Experiment(key: String) : FeatureIdentifier(key) {
        object ForYouTab : Experiment("for_you_tab")
        object ViewableImpressions : Experiment("viewable_impressions")
        object ShoppingListOnFavorites : Experiment("shopping_list_on_favorites")
        object Dixa : Experiment("dixa")
        object DinnerBuilder : Experiment("dinner_builder")
        object LongPressAlternatives : Experiment("long_press_alternatives")
    }
}
