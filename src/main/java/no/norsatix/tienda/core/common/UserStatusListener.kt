package no.norsatix.tienda.core.common

import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver

/**
 * App-wide singleton that MainActivityViewModel takes so it exists while the app runs. It holds
 * the user state source, the process lifecycle observer and the app events it works with.
 */
class UserStatusListener(
    private val configurationRepository: ConfigurationRepository,
    private val applicationLifeCycleObserver: ApplicationLifeCycleObserver,
    private val appEventsHelper: AppEventsHelper,
)
