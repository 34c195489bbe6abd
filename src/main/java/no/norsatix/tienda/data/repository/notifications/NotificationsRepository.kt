/*
 * Listens on the app's event stream for push events and answers each one by calling the push API.
 * Each event's result is completed with true only when the call returned a success response. The
 * collection starts in init, on a background scope on the IO dispatcher, so events are handled
 * from the moment the repository is built. The two settings calls are separate: they are made on
 * demand and turn each response into a DataResult.
 */
package no.norsatix.tienda.data.repository.notifications

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.PushApi
import no.norsatix.tienda.api.model.notifications.NotificationSettingsBody
import no.norsatix.tienda.api.model.notifications.NotificationSettingsDto
import no.norsatix.tienda.api.model.user.TokenRequestDto
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.FirebaseIdentifiers
import no.norsatix.tienda.data.model.event.PushEvent

/**
 * The user's push notifications. Answers the [PushEvent]s of the app's events through [PushApi],
 * completing each event's result with whether the call succeeded.
 */
class NotificationsRepository(
    private val pushApi: PushApi,
    appEventsHelper: AppEventsHelper,
) {
    /**
     * Nothing here cancels this scope, so the collection launched in init runs for as long as the
     * repository lives.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Each branch of the when yields a Boolean that completes the event. An acknowledgement
        // without a delivery URL makes no call and completes with false.
        appEventsHelper.events.filterIsInstance<PushEvent<Boolean>>().onEach { event ->
            event.result.complete(
                when (event) {
                    is PushEvent.AcknowledgeMessage -> event.deliverySuccessUrl?.let { pushApi.acknowledgeMessage(it).ok() } ?: false
                    is PushEvent.PushOpened -> pushApi.pushOpened(event.openSuccessUrl).ok()
                    is PushEvent.RefreshToken -> sendToken(event.getIdentifiers())
                    is PushEvent.SendRefreshToken -> sendToken(event.identifiers)
                    is PushEvent.DeleteTokens -> pushApi.deletePushToken().ok()
                },
            )
        }.launchIn(scope)
    }

    /**
     * Both token events send the Firebase id and token. RefreshToken first obtains its identifiers
     * through getIdentifiers.
     */
    private suspend fun sendToken(identifiers: FirebaseIdentifiers) =
        pushApi.pushToken(TokenRequestDto(identifiers.firebaseId, identifiers.token)).ok()

    /**
     * Any response that is not a success counts as false, whatever its error.
     */
    private fun NetworkResponse<Boolean, String>.ok() = this is NetworkResponse.Success

    suspend fun getNotificationSettings(): DataResult<NotificationSettingsDto> =
        pushApi.getNotificationSettings().mapResultTo({ DataResult.Error(exception = it.toException()) }) { DataResult.Success(it) }

    suspend fun setNotificationSettings(body: NotificationSettingsBody): DataResult<NotificationSettingsDto> =
        pushApi.setNotificationSettings(body).mapResultTo({ DataResult.Error(exception = it.toException()) }) { DataResult.Success(it) }
}
