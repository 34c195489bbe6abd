package no.norsatix.tienda.feature.notifications

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.usecase.notifications.NotificationsUseCase

/** The notification settings screen. */
class NotificationsViewModel(
    private val notificationUseCase: NotificationsUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
