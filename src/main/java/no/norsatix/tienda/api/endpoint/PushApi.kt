package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.SD2
import com.belretec.messenger.support.lZ
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.ry1
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.notifications.NotificationSettingsBody
import no.norsatix.tienda.api.model.notifications.NotificationSettingsDto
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

    @Mz0(SETTINGS_AUTHORITY)
    suspend fun getNotificationSettings(): NetworkResponse<NotificationSettingsDto, String>

    @ry1(SETTINGS_AUTHORITY)
    suspend fun setNotificationSettings(@mu body: NotificationSettingsBody): NetworkResponse<NotificationSettingsDto, String>
}

/**
 * Shared by pushToken and deletePushToken. It is private at file level, so only this file can see
 * it.
 */
private const val TOKEN_AUTHORITY = "/api/v1/notifications/push-tokens/"

/** The user's notification settings: read and changed. */
private const val SETTINGS_AUTHORITY = "/api/v1/notifications/settings/"
