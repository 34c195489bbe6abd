package no.norsatix.tienda.core.common.ui.screen

/**
 * The toolbar a screen is shown with; Back has a back button.
 */
enum class TiendaScreenToolbar {
    Back,
}
