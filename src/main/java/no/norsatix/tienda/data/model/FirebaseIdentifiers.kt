package no.norsatix.tienda.data.model

/** The Firebase installation id and messaging token that a push-token refresh sends. */
data class FirebaseIdentifiers(
    val firebaseId: String?,
    val token: String?,
)
