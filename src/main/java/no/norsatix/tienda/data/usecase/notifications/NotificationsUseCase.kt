package no.norsatix.tienda.data.usecase.notifications

import no.norsatix.tienda.core.common.android.SystemNotificationsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.notifications.NotificationsRepository

/**
 * The notification settings: the user's choices and whether the system lets the app notify.
 */
class NotificationsUseCase(
    private val notificationsRepository: NotificationsRepository,
    private val systemNotificationsHelper: SystemNotificationsHelper,
    private val resourceHelper: ResourceHelper,
)
