package no.norsatix.tienda.core.common

import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.norsatix.tienda.data.model.FirebaseIdentifiers

/** The Firebase installation id and messaging token; either is null when Firebase can't give it. */
suspend fun getFirebaseIdAndToken(): FirebaseIdentifiers = withContext(Dispatchers.IO) {
    FirebaseIdentifiers(
        firebaseId = runCatching { Tasks.await(FirebaseInstallations.getInstance().id) }.getOrNull(),
        token = runCatching { Tasks.await(FirebaseMessaging.getInstance().token) }.getOrNull(),
    )
}
