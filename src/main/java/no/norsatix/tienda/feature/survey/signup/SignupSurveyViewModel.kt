package no.norsatix.tienda.feature.survey.signup

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.usecase.survey.SignupSurveyUseCase

/**
 * Backs the survey shown after signing up.
 */
class SignupSurveyViewModel(
    private val useCase: SignupSurveyUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
