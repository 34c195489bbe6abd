package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.sy1
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.bottledeposits.BottleDepositsDto

/**
 * Endpoints of the bottle deposits: the user's receipts, and one receipt used on the next order
 * or donated (action `use` or `donate`).
 */
interface BottleDepositsApi {
    @Mz0(BOTTLE_DEPOSITS)
    suspend fun getBottleDeposits(): NetworkResponse<BottleDepositsDto, String>

    @sy1("$BOTTLE_DEPOSITS{id}/{action}/")
    suspend fun actOnBottleDeposit(@EC1("id") id: String, @EC1("action") action: String): NetworkResponse<BottleDepositsDto, String>

    private companion object {
        private const val BOTTLE_DEPOSITS = "/api/v1/bottle-deposits/"
    }
}
