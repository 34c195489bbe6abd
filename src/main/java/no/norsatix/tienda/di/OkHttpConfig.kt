package no.norsatix.tienda.di

/**
 * Parameters for the OkHttpClient factory in apiModule: whether requests carry the session id and
 * the country/language header, and whether a 401 triggers a token refresh.
 */
data class OkHttpConfig(
    val sendSessionId: Boolean = true,
    val sendCountryLanguage: Boolean = true,
    val hasAuthenticated: Boolean = true,
)
