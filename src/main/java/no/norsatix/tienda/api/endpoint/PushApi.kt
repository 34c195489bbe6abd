package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.SD2
import com.belretec.messenger.support.lZ
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.user.TokenRequestDto

interface PushApi {

    @sy1
    suspend fun acknowledgeMessage(@SD2 url: String): NetworkResponse<Boolean, String>

    @sy1
    suspend fun pushOpened(@SD2 url: String): NetworkResponse<Boolean, String>

    @sy1(TOKEN_AUTHORITY)
    suspend fun pushToken(@mu tokenRequest: TokenRequestDto): NetworkResponse<Boolean, String>

    @lZ(TOKEN_AUTHORITY)
    suspend fun deletePushToken(): NetworkResponse<Boolean, String>
}

/**
 * Shared by pushToken and deletePushToken. It is private at file level, so only this file can see
 * it.
 */
private const val TOKEN_AUTHORITY = "/api/v1/notifications/push-tokens/"
