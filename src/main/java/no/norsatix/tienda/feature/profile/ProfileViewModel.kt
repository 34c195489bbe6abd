/*
 * Turns the profile provider's stream into UI state for the profile screen, driven by two trigger
 * flows for retry and logout. Callers use retry() or logout(), which first set Loading and then
 * emit a signal that the provider's flow consumes. App-wide NeedRefresh events also call retry.
 * Each provider result goes through mapDataResult, which appends a logout row (only when signed
 * in) and a version row to the list.
 */
package no.norsatix.tienda.feature.profile

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.common.viewmodel.getAccessibilityAnnouncementString
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.data.repository.user.ProfileProvider
import no.norsatix.tienda.feature.profile.model.ProfileDisplayModel

class ProfileViewModel(
    appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val profileProvider: ProfileProvider,
    private val deepLinkService: DeepLinker,
    private val resourceHelper: ResourceHelper,
    private val configurationRepository: ConfigurationRepository,
    private val analyticsHelper: AnalyticsHelper
) : BaseViewModel<ProfileDisplayModel>() {
    /**
     * With a buffer of five, tryEmit stays non-suspending; once five signals are pending for a
     * slow collector, it returns false and the signal is dropped.
     */
    private val logout = MutableSharedFlow<Unit>(extraBufferCapacity = 5)
    private val retry = MutableSharedFlow<Boolean>(extraBufferCapacity = 5)

    private val dataFlow = dataFlow(
        profileProvider.getProfileFlow(retry, logout).map { it.mapDataResult() }
    )

    init {
        // Only a FROM_WEBVIEW refresh forces the retry; every other NeedRefresh value retries
        // unforced. The collection runs for the lifetime of viewModelScope.
        appEventFlow.filterIsInstance<AppEvent.NeedRefresh>()
            .onEach { retry(it.value == RefreshFrontPageValue.FROM_WEBVIEW) }.launchIn(viewModelScope)
    }

    /**
     * A getter rather than a stored value, so each read reflects the current feature flag.
     */
    val showCloseButton: Boolean
        get() = configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.ForYouTab)

    /**
     * Read fresh on each access, so addLogOut uses the login state at the moment a result is
     * mapped.
     */
    val user: LoginState get() = profileProvider.configRepo.userState.value

    /**
     * Loading is set before emitting so the screen changes at once, before the provider produces
     * its next result.
     */
    fun retry(forced: Boolean) {
        state.value = UiModel.Loading()
        retry.tryEmit(forced)
    }

    /**
     * Events are ignored; retry and logout are reached only through the public methods.
     */
    override fun onEvent(event: UiEvent) {}


    private fun DataResult<ProfileDisplayModel>.mapDataResult(): UiModel<ProfileDisplayModel> =
        when (this) {
            DataResult.Loading -> UiModel.Loading()
            is DataResult.Error -> UiModel.Failed(description, exception)
            is DataResult.Success -> {
                // A Logout model passes through unchanged. A Ui model gets footer rows, but its
                // accessibility announcement is built from the original list, so those rows are
                // left out of it.
                when (val profileDisplayModel = data) {
                    is ProfileDisplayModel.Logout -> UiModel.Success(profileDisplayModel)
                    is ProfileDisplayModel.Ui -> {
                        // An empty list still gets the logout and version rows.
                        UiModel.Success(
                            profileDisplayModel.copy(
                                ui = profileDisplayModel.ui.copy(listItems = profileDisplayModel.ui.listItems.toMutableList().addLogOut())
                            ), profileDisplayModel.ui.listItems.getAccessibilityAnnouncementString()
                        )
                    }
                }
            }
        }

    /**
     * Mutates and returns the same list. Example: three items while signed in become five (items,
     * logout, version); while signed out they become four.
     */
    private fun MutableList<GenericListItem>.addLogOut() = apply {
        if (user.isLoggedIn) {
            add(
                BlockItemUi.LogOutUi(
                    title = resourceHelper.getString(R.string.profile_logout_button),
                )
            )
        }
        // The version row is added whatever the login state and always ends the list.
        add(
            BlockItemUi.VersionUi(
                title = resourceHelper.getString(R.string.profile_footer_version, "5.9.1 (510)")
            )
        )
    }

    /**
     * Mirrors retry: Loading first, then a signal on the logout flow that the provider's flow
     * consumes.
     */
    fun logout() {
        state.value = UiModel.Loading()
        logout.tryEmit(Unit)
    }
}
