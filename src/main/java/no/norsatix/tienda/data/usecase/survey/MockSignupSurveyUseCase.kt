package no.norsatix.tienda.data.usecase.survey

/**
 * The sign-up survey the debug screens use (user id -666), with no network.
 */
class MockSignupSurveyUseCase : SignupSurveyUseCase
