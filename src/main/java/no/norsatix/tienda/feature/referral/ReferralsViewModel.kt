/*
 * Supplies the refer-a-friend screen. On creation it loads the user's referral details through
 * BaseViewModel's data flow. It also formats the title, the joined count and the share action from
 * string resources for the screen to render.
 */
package no.norsatix.tienda.feature.referral

import kotlinx.coroutines.flow.flow
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.repository.user.UserRepository
import no.norsatix.tienda.feature.referral.model.ReferralsDetailsDto

/** The refer-a-friend screen: the user's referral details; share hands the link on. */
class ReferralsViewModel(
    private val userRepository: UserRepository,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<ReferralsDetailsDto>() {

    init {
        // Loading is emitted before the repository call, so the screen shows progress until the
        // answer arrives and is mapped to a UiModel.
        dataFlow {
            flow {
                emit(UiModel.Loading())
                emit(userRepository.getReferralsDetails().toUiModel())
            }
        }
    }

    val title: String get() = resourceHelper.getString(R.string.referral_title)

    /**
     * The plural form is chosen by referredCount, which is 0 when the answer leaves it out.
     */
    fun joined(details: ReferralsDetailsDto): String =
        resourceHelper.getQuantityString(R.plurals.referral_joined, details.referredCount)

    /** What share sends: the invitation with the user's link. */
    fun share(details: ReferralsDetailsDto) =
        Navigation.Action.Share(resourceHelper.getString(R.string.referral_share_message, details.code), details.link)

    override fun onEvent(event: UiEvent) {
        if (event == Retry) retry()
    }
}
