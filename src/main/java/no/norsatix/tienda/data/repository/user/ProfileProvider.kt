/*
 * Builds a flow of profile screen states. It loads the profile components, loads them again on
 * retry signals, and turns each new logout request into an authentication event whose outcome
 * becomes the shown state. getProfileFlow combines the profile result with a running count of
 * logout inputs. A counter captured in the flow compares against that count to decide whether an
 * emission shows the profile or performs a logout.
 */
package no.norsatix.tienda.data.repository.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import no.norsatix.tienda.R
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.AuthenticationEvent
import no.norsatix.tienda.data.repository.getDefaultHighLightedItemId
import no.norsatix.tienda.data.repository.getHighlightedNavigation
import no.norsatix.tienda.data.repository.nullIfEmpty
import no.norsatix.tienda.data.repository.components.ComponentsRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.feature.profile.model.ProfileDisplayModel

class ProfileProvider(
    val resourceHelper: ResourceHelper,
    private val repository: ComponentsRepository,
    private val deepLinker: DeepLinker,
    val configRepo: ConfigurationRepository,
    private val appEvents: MutableSharedFlow<AppEvent<*>>
) {

    @Suppress("TooGenericExceptionCaught")
    private suspend fun getProfile(): Result<Profile> = runCatching {
        val components = repository.getProfileComponents()
        Profile(components.title, components.map(deepLinker, resourceHelper, emptyMap()))
    }

    private fun showDebugMenu(): Boolean {
        // Gives false when no user is logged in or isTester is null.
        return configRepo.userState.value.loggedInUser?.isTester ?: false
    }

    /**
     * The starting false lets combine emit the first load without waiting for retryFlow. A later
     * true loads again, while a later false passes the first loaded result through.
     */
    fun getProfileFlow(
        retryFlow: SharedFlow<Boolean>,
        logoutInput: SharedFlow<Unit>
    ): Flow<DataResult<ProfileDisplayModel>> =
        flow {

            // profile is loaded once, and loaded again whenever the retry flag is set
            val dataFlow = retryFlow
                .onStart { emit(false) }
                .combine(flow { emit(getProfile()) }) { reload, profile ->
                    if (reload) getProfile()
                    else profile
                }

            // logout requests are counted: while all are handled the profile is shown, a new one
            // gives the logout result (once; later profile emissions show the profile)
            var logoutsHandled = 0
            // scan(0) emits 0 first, so the count starts equal to logoutsHandled. With counts 0
            // then 1, the 1 differs from 0 and triggers one logout. After that, profile emissions
            // with count 1 show the profile.
            val resultFlow = dataFlow.combine<Result<Profile>, Int, DataResult<ProfileDisplayModel>>(
                logoutInput.scan(0) { count, _ -> count + 1 }
            ) { profileResult, logouts ->
                val profile = profileResult.getOrElse { return@combine DataResult.Error(it) }

                if (logouts == logoutsHandled) {
                    val defaultId = profile.items.getDefaultHighLightedItemId()
                    val (navigation, items) = profile.items.getHighlightedNavigation(defaultId)

                    DataResult.Success(
                        ProfileDisplayModel.Ui(
                            GenericListUi(
                                profile.title?.nullIfEmpty() ?: resourceHelper.getString(R.string.menu_sign_in),
                                navigation,
                                items
                            ),
                            showDebugMenu()
                        )
                    )
                } else {
                    // This is recorded before the event is emitted, so the next emission with this
                    // count shows the profile instead of logging out again.
                    logoutsHandled = logouts
                    val event: AppEvent<Boolean> = AuthenticationEvent.Logout()
                    appEvents.emit(event)
                    // Suspends until a handler completes the result, and the flow emits nothing
                    // until then.
                    val result = event.result.await()

                    if (result) DataResult.Success(ProfileDisplayModel.Logout(true, null))
                    else DataResult.Error(null, resourceHelper.getString(R.string.login_logout_failed))
                }
            }

            // Each collector gets its own profile load and its own logoutsHandled counter.
            emitAll(resultFlow)
        }
}
