package no.norsatix.tienda.core.ui.model.sanity

/**
 * One entry of an editorial page as the campaign screen lists it: the page header or one of its
 * content blocks.
 */
sealed interface SanityItemUi
