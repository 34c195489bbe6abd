package no.norsatix.tienda.data.usecase.user

import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.authentication.model.PasswordResetData

/**
 * Backs the password reset screen; [events] is the app-wide event flow.
 */
class PasswordResetUseCase(
    private val passwordResetData: PasswordResetData,
    private val events: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
)
