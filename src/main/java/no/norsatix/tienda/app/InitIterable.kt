/*
 * Collects the activity's Koin dependencies and passes them to setUpIterable, with the activity as
 * the application. The ignore flag is passed as a flow built from configuration state, not as one
 * value. Later configuration changes can therefore still reach the setup.
 */
package no.norsatix.tienda.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.analytics.libs.setUpIterable
import no.norsatix.tienda.core.deeplink.TiendaDeeplinkHandler
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.usecase.user.GetIterableTokenUseCase
import org.koin.android.ext.android.inject

internal suspend fun CoroutineScope.initIterable(activity: MainActivity) {
  // Each `by inject` resolves lazily, so the lookups happen when the setUpIterable arguments are
  // evaluated.
  val deeplinkHandler by activity.inject<TiendaDeeplinkHandler>()
  val configurationRepository by activity.inject<ConfigurationRepository>()
  val sharedPreferenceHelper by activity.inject<SharedPreferenceHelper>()
  val getIterableTokenUseCase by activity.inject<GetIterableTokenUseCase>()
  setUpIterable(
    application = activity,
    deeplinkHandler = deeplinkHandler,
    getIterableTokenUseCase = getIterableTokenUseCase,
    iterableApi = sharedPreferenceHelper.iterableApi,
    shouldIgnoreIterable = configurationRepository.stateFlow.map { it.shouldIgnoreIterable },
  )
}
