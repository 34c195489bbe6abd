package no.norsatix.tienda.data.usecase.campaign

/**
 * An editorial campaign page; resolved from Koin with the page's slug as its parameter.
 */
interface SanityUseCase
