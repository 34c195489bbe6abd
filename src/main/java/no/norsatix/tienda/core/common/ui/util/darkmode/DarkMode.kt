package no.norsatix.tienda.core.common.ui.util.darkmode

/**
 * The theme choice; mode is the value stored in the theme preferences.
 */
sealed class DarkMode(val mode: Int) {
    object LIGHT : DarkMode(1)

    object DARK : DarkMode(2)

    object SYSTEM : DarkMode(-1)
}
