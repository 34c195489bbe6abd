package no.norsatix.tienda.feature.loyalty.ui

/**
 * Marks a perks screen opened from the debug gallery, which shows debug data instead of the
 * user's perks.
 */
class LoyaltyScreenDebugPreview
