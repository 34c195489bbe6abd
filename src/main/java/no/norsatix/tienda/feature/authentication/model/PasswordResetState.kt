package no.norsatix.tienda.feature.authentication.model

/** Where a password reset stands. */
sealed interface PasswordResetState {
    /** Asking for a reset link to be mailed; [isSent] once it was. */
    data class RequestLink(val isSent: Boolean = false, val isLoading: Boolean = false) : PasswordResetState

    /** The link's token is being checked. */
    object Checking : PasswordResetState

    /** The link is good: a new password is asked for; [error] tells why the last one was refused. */
    data class NewPassword(val error: String? = null, val isLoading: Boolean = false) : PasswordResetState

    /** The link's token has expired (or was used). */
    object Expired : PasswordResetState

    /** The new password is set. */
    object Done : PasswordResetState
}
