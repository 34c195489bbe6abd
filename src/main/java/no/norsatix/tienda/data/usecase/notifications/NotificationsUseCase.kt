/*
 * Turns the server's notification settings into the screen's model. Each read and each change goes
 * through the repository. Every successful reply, from a read or a write, is passed by mapSuccess
 * to the same private map. That map also asks the system helper, at that moment, whether
 * notifications are allowed. Each change sends a body with a single field set, and the screen is
 * rebuilt from what the server returns.
 */
package no.norsatix.tienda.data.usecase.notifications

import no.norsatix.tienda.api.model.notifications.NotificationSettingsBody
import no.norsatix.tienda.api.model.notifications.NotificationSettingsDto
import no.norsatix.tienda.core.common.android.SystemNotificationsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.notifications.NotificationsRepository
import no.norsatix.tienda.feature.notifications.model.NotificationIcon
import no.norsatix.tienda.feature.notifications.model.NotificationItemUi
import no.norsatix.tienda.feature.notifications.model.NotificationSlot
import no.norsatix.tienda.feature.notifications.model.NotificationsUiModel
import no.norsatix.tienda.feature.notifications.model.PickUpSlotUi

/**
 * The notification settings: the user's choices and whether the system lets the app notify.
 */
class NotificationsUseCase(
    private val notificationsRepository: NotificationsRepository,
    private val systemNotificationsHelper: SystemNotificationsHelper,
    private val resourceHelper: ResourceHelper,
) {
    /**
     * The system permission is read during mapping, so a later change in system settings only
     * shows on the next read or write.
     */
    suspend fun getSettings(): DataResult<NotificationsUiModel> =
        notificationsRepository.getNotificationSettings().mapSuccess(::map)

    /** Turns the kind [key] on or off. */
    suspend fun setEnabled(key: String, enabled: Boolean): DataResult<NotificationsUiModel> =
        notificationsRepository.setNotificationSettings(NotificationSettingsBody(settings = mapOf(key to enabled))).mapSuccess(::map)

    /**
     * Only the slot's id is sent. The options and the selection shown come back in the server's
     * reply, not from [slot].
     */
    suspend fun setPickUpSlot(slot: NotificationSlot): DataResult<NotificationsUiModel> =
        notificationsRepository.setNotificationSettings(NotificationSettingsBody(pickUpSlot = slot.id)).mapSuccess(::map)

    /**
     * The model is not refreshed here, so a new permission shows only after the next getSettings.
     */
    fun openSystemSettings() = systemNotificationsHelper.openSettings()

    private fun map(dto: NotificationSettingsDto): NotificationsUiModel = NotificationsUiModel(
        systemNotificationsEnabled = systemNotificationsHelper.areNotificationsEnabled(),
        items = dto.settings.map { NotificationItemUi(it.key, it.title, it.description, NotificationIcon.from(it.icon), it.enabled) },
        pickUpSlot = dto.pickUpSlot?.let { slot ->
            val slots = slot.options.map { NotificationSlot(it.id, it.label) }
            // The selection is the option whose id equals selected. If none matches, for example
            // when selected is null, the options still list but none is marked.
            PickUpSlotUi(slot.title, slots, slots.firstOrNull { it.id == slot.selected })
        },
    )
}
