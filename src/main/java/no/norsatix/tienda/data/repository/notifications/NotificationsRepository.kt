package no.norsatix.tienda.data.repository.notifications

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.PushApi
import no.norsatix.tienda.api.model.notifications.NotificationSettingsBody
import no.norsatix.tienda.api.model.notifications.NotificationSettingsDto
import no.norsatix.tienda.data.model.DataResult

/**
 * The user's push notifications.
 */
class NotificationsRepository(
    private val pushApi: PushApi,
) {
    suspend fun getNotificationSettings(): DataResult<NotificationSettingsDto> =
        pushApi.getNotificationSettings().mapResultTo({ DataResult.Error(exception = it.toException()) }) { DataResult.Success(it) }

    suspend fun setNotificationSettings(body: NotificationSettingsBody): DataResult<NotificationSettingsDto> =
        pushApi.setNotificationSettings(body).mapResultTo({ DataResult.Error(exception = it.toException()) }) { DataResult.Success(it) }
}
