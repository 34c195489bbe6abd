package no.norsatix.tienda.data.repository.support

import no.norsatix.tienda.api.endpoint.DixaApi

/**
 * What the in-app customer support chat needs from the app's API.
 */
class DixaRepository(
    private val dixaApi: DixaApi,
)
