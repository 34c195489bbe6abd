package no.norsatix.tienda.data.repository.notifications

import no.norsatix.tienda.api.endpoint.PushApi

/**
 * The user's push notifications.
 */
class NotificationsRepository(
    private val pushApi: PushApi,
)
