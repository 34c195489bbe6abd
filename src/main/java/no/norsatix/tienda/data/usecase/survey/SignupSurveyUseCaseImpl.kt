package no.norsatix.tienda.data.usecase.survey

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.endpoint.SurveyApi
import no.norsatix.tienda.core.helper.ResourceHelper

class SignupSurveyUseCaseImpl(
    private val surveyId: Int,
    private val surveyApi: SurveyApi,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
) : SignupSurveyUseCase
