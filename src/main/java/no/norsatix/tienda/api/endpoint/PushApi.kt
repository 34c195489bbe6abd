/*
 * Declares the Retrofit calls for push messages: reporting that a message was received or opened,
 * registering and removing the device token, and reading or patching notification settings. Every
 * call returns a NetworkResponse whose error side is a String.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.notifications.NotificationSettingsBody
import no.norsatix.tienda.api.model.notifications.NotificationSettingsDto
import no.norsatix.tienda.api.model.user.TokenRequestDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Url

interface PushApi {

    @POST
    suspend fun acknowledgeMessage(@Url url: String): NetworkResponse<Boolean, String>

    @POST
    suspend fun pushOpened(@Url url: String): NetworkResponse<Boolean, String>

    @POST(TOKEN_AUTHORITY)
    suspend fun pushToken(@Body tokenRequest: TokenRequestDto): NetworkResponse<Boolean, String>

    /**
     * Shares its path with pushToken. Only the verb differs, and this call sends no body.
     */
    @DELETE(TOKEN_AUTHORITY)
    suspend fun deletePushToken(): NetworkResponse<Boolean, String>

    @GET(SETTINGS_AUTHORITY)
    suspend fun getNotificationSettings(): NetworkResponse<NotificationSettingsDto, String>

    @PATCH(SETTINGS_AUTHORITY)
    suspend fun setNotificationSettings(@Body body: NotificationSettingsBody): NetworkResponse<NotificationSettingsDto, String>
}

private const val TOKEN_AUTHORITY = "/api/v1/notifications/push-tokens/"

/** The user's notification settings: read and changed. */
private const val SETTINGS_AUTHORITY = "/api/v1/notifications/settings/"
