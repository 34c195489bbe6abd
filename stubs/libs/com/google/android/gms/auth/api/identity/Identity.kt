// Stand-in for Google's sign-in service (Play services' Identity entry point), not the real library:
// Robolectric has no Play services to talk to, so the clients answer as a device with no saved
// credential for the shop and no account to save a password to. Only the members the app calls.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Identity {

    /** Sign-in with a saved credential: there is none, so it fails as the service does then. */
    @JvmStatic
    fun getSignInClient(activity: Activity): SignInClient = object : SignInClient {
        override fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> =
            Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED, "no saved credential")))

        override fun getSignInCredentialFromIntent(data: Intent?): SignInCredential =
            throw ApiException(Status(CommonStatusCodes.CANCELED, "no sign-in took place"))

        override fun signOut(): Task<Void> = throw UnsupportedOperationException("not called by the app")
        override fun getSignInIntent(request: GetSignInIntentRequest): Task<android.app.PendingIntent> = throw UnsupportedOperationException("not called by the app")
        override fun getPhoneNumberHintIntent(request: GetPhoneNumberHintIntentRequest): Task<android.app.PendingIntent> = throw UnsupportedOperationException("not called by the app")
        override fun getPhoneNumberFromIntent(data: Intent?): String = throw UnsupportedOperationException("not called by the app")
        override fun getApiKey() = throw UnsupportedOperationException("not called by the app")
    }

    /** Saving a password: there is no account on the device to save it to, so it fails. */
    @JvmStatic
    fun getCredentialSavingClient(activity: Activity): CredentialSavingClient = object : CredentialSavingClient {
        override fun savePassword(request: SavePasswordRequest): Task<SavePasswordResult> =
            Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED, "no account to save to")))

        override fun saveAccountLinkingToken(request: SaveAccountLinkingTokenRequest): Task<SaveAccountLinkingTokenResult> = throw UnsupportedOperationException("not called by the app")
        override fun getStatusFromIntent(data: Intent?): Status = throw UnsupportedOperationException("not called by the app")
        override fun getApiKey() = throw UnsupportedOperationException("not called by the app")
    }
}
