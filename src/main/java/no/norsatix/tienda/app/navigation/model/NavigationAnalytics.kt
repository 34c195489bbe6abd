package no.norsatix.tienda.app.navigation.model

import android.os.Parcelable

/**
 * The analytics view of a destination's "param" argument: the screen-view event reports these two
 * values next to the screen name.
 */
interface NavigationAnalytics : Parcelable {
    val extraId: String?
    val extraName: String?
}
