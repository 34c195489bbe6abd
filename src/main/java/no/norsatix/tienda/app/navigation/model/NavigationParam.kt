package no.norsatix.tienda.app.navigation.model

/**
 * Base of the navigation arguments. Subclasses write their own fields to the parcel; extraId and
 * extraName only feed the screen-view analytics and are not parcelled here.
 */
abstract class NavigationParam(
    override val extraId: String? = null,
    override val extraName: String? = null,
) : NavigationAnalytics
