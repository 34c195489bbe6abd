package no.norsatix.tienda.feature.slotReservation.model

/**
 * Which slot-picker sheet to show: the onboarding or the how-to-order info.
 */
enum class BottomSheetType {
    ONBOARDING,
    HOW_TO_ORDER,
}
