package no.norsatix.tienda.data.usecase.survey

/**
 * The survey shown after sign-up; the real one loads it by id, the mock stays local.
 */
interface SignupSurveyUseCase
