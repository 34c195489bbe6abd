package no.norsatix.tienda.feature.notifications.model

/**
 * The notification settings screen: whether the system lets the app notify, a toggle per kind
 * and the pick-up reminder's slot.
 */
data class NotificationsUiModel(
    val systemNotificationsEnabled: Boolean,
    val items: List<NotificationItemUi>,
    val pickUpSlot: PickUpSlotUi?,
)

data class NotificationItemUi(
    val key: String,
    val title: String,
    val description: String?,
    val icon: NotificationIcon,
    val enabled: Boolean,
)

data class PickUpSlotUi(
    val title: String,
    val slots: List<NotificationSlot>,
    val selected: NotificationSlot?,
)

/** One time the pick-up reminder can come at. */
data class NotificationSlot(val id: String, val label: String)

/** The icon of a kind of notification, from the server's name of it. */
enum class NotificationIcon {
    Delivery,
    Offers,
    Recipes,
    General;

    companion object {
        fun from(name: String?): NotificationIcon = entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: General
    }
}
