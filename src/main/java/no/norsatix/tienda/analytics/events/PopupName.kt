package no.norsatix.tienda.analytics.events

/** The popups tracked by [PopupVisibleEvent], with the name each is tracked under. */
enum class PopupName(val popupName: String) {
    CANCEL_ORDER("cancel_order"),
}
