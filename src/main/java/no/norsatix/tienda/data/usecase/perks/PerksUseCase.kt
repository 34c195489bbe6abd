package no.norsatix.tienda.data.usecase.perks

/**
 * The source of the perks screen: the user's perks, or debug data for the design gallery.
 */
interface PerksUseCase
