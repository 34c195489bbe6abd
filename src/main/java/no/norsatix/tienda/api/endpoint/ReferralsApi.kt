/*
 * Declares a single Retrofit GET that fetches referral details from /api/v1/referrals/details/ as
 * a NetworkResponse whose error side is a String.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.feature.referral.model.ReferralsDetailsDto
import retrofit2.http.GET

interface ReferralsApi {
    @GET(REFERRALS_DETAILS_AUTHORITY)
    suspend fun getReferralsDetails(): NetworkResponse<ReferralsDetailsDto, String>

    companion object {
        private const val REFERRALS_DETAILS_AUTHORITY = "/api/v1/referrals/details/"
    }
}
