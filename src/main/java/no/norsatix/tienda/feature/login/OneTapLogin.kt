// The compiled lambda class OneTapLoginKt$OneTapSignInWithGoogle$1$1 is declared below for the Java
// handler that calls it; this file's own lambdas take another class name so the two don't clash.
@file:JvmName("OneTapLoginComposables")

package no.norsatix.tienda.feature.login

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SavePasswordResult
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import timber.log.Timber

@Composable
fun OneTapSignInWithGoogle(
    state: OneTapSignInState,
    onLoginSuccess: (SignInCredential) -> Unit,
    onDialogDismissed: (CloseResult) -> Unit,
) {
    // The cast throws ClassCastException unless the composition is hosted with an Activity as its
    // LocalContext, and both the sign-in client and signIn need that Activity.
    val activity = LocalContext.current as Activity
    // Every path through this result callback ends in state.close(), which clears opened and
    // allready so that a later open() can start a new sign-in.
    val activityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        try {
            // Only RESULT_OK reads a credential from the returned intent; any other code, such as
            // the user backing out of the prompt, is reported as Cancelled.
            if (result.resultCode == Activity.RESULT_OK) {
                // This call can throw ApiException; the catch below maps its status code to a
                // CloseResult.
                val credential = Identity.getSignInClient(activity).getSignInCredentialFromIntent(result.data)
                onLoginSuccess(credential)
                state.close()
            } else {
                onDialogDismissed(CloseResult.Cancelled)
                state.close()
            }
        } catch (e: ApiException) {
            Timber.e(e, "Failed to login with OneTap")
            // NETWORK_ERROR maps to NetworkError, CANCELED maps to Cancelled, and any other status
            // code maps to Unknown.
            when (e.statusCode) {
                CommonStatusCodes.NETWORK_ERROR -> {
                    onDialogDismissed(CloseResult.NetworkError)
                    state.close()
                }

                CommonStatusCodes.CANCELED -> {
                    onDialogDismissed(CloseResult.Cancelled)
                    state.close()
                }

                else -> {
                    onDialogDismissed(CloseResult.Unknown)
                    state.close()
                }
            }
        }
    }

    // Keyed on opened, the effect restarts when open() sets it true and again when close() sets it
    // false; on the false run the condition fails and nothing happens.
    LaunchedEffect(key1 = state.opened) {
        // The flag keeps the sign-in flow from being started twice while the dialog is open
        if (state.opened && !state.allready) {
            // close() clears this flag on success, cancel and error alike, so it is set only for
            // the life of one request.
            state.allready = true
            // Errors raised before any prompt shows go to onError. A prompt that does launch
            // reports back through activityLauncher's callback above.
            signIn(
                activity = activity,
                launchActivityResult = {
                    activityLauncher.launch(it)
                },
                onError = OneTapSignInHandler(onDialogDismissed, 1, state)::invoke
            )
        }
    }
}

@Composable
fun rememberOneTapSignInState(): OneTapSignInState {
    // remember keeps one instance across recompositions, so opened and allready persist until this
    // call leaves the composition.
    return remember {
        OneTapSignInState()
    }
}

@Composable
fun SavePassword(
    email: String,
    password: String,
    onResult: (Boolean) -> Unit,
) {
    val activity = LocalContext.current as Activity

    // The client and request are rebuilt on each recomposition. The effect below uses the ones
    // captured when it started for the current email and password.
    val client = Identity.getCredentialSavingClient(activity)
    val request = SavePasswordRequest.builder()
        .setSignInPassword(SignInPassword(email, password))
        .build()

    val activityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        onResult(result.resultCode == Activity.RESULT_OK)
    }

    // Asked once while this composable stays, not on every recomposition.
    LaunchedEffect(email, password) {
        // Saving takes two steps: savePassword returns a PendingIntent, and launching it shows the
        // system prompt. A failure here reports false without showing any prompt.
        client.savePassword(request)
            .addOnFailureListener { e ->
                Timber.e(e, "Failed to save password")
                onResult(false)
            }
            .addOnSuccessListener { res: SavePasswordResult ->
                val intentSenderRequest = IntentSenderRequest.Builder(res.pendingIntent.intentSender).build()
                activityLauncher.launch(intentSenderRequest)
            }
    }
}

/** The sign-in's failure, as [OneTapSignInHandler] hands it on (the compiled form's lambda of [OneTapSignInWithGoogle]). */
object `OneTapLoginKt$OneTapSignInWithGoogle$1$1` {
    @JvmStatic
    fun dismissWithError(onDialogDismissed: (CloseResult) -> Unit, state: OneTapSignInState, result: CloseResult): Any {
        onDialogDismissed(result)
        state.close()
        return Unit
    }
}

private fun signIn(
    activity: Activity,
    launchActivityResult: (IntentSenderRequest) -> Unit,
    onError: (CloseResult) -> Unit,
) {
    val client = Identity.getSignInClient(activity)
    // Only password credentials are requested, and auto-select is enabled.
    val request = BeginSignInRequest.builder()
        .setPasswordRequestOptions(
            BeginSignInRequest.PasswordRequestOptions.builder()
                .setSupported(true)
                .build()
        )
        .setAutoSelectEnabled(true)
        .build()
    // A failed beginSignIn reports NotRegistered. An exception while building or launching the
    // intent reports Error.
    client.beginSignIn(request).addOnSuccessListener { result: BeginSignInResult ->
        try {
            val intentSenderRequest = IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
            launchActivityResult(intentSenderRequest)
        } catch (e: Exception) {
            onError(CloseResult.Error)
            Timber.e(e, "Failed to login with OneTap")
        }
    }.addOnFailureListener { e ->
        onError(CloseResult.NotRegistered)
        Timber.e(e, "Failed to login with OneTap")
    }
}
