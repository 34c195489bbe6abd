package no.norsatix.tienda.feature.referral

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.user.UserRepository

/** The refer-a-friend screen. */
class ReferralsViewModel(
    private val userRepository: UserRepository,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
