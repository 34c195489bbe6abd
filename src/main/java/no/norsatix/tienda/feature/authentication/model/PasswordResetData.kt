package no.norsatix.tienda.feature.authentication.model

import no.norsatix.tienda.app.navigation.model.PasswordReset

/**
 * What the password reset screen was opened with: the reset link's token and user id, or
 * [isChange] for a logged-in user changing the password.
 */
data class PasswordResetData(
    val token: String?,
    val uuid: String?,
    val isChange: Boolean,
) {
    companion object {
        fun fromArgs(args: PasswordReset): PasswordResetData =
            PasswordResetData(token = args.token, uuid = args.uuid, isChange = args.isChange)
    }
}
