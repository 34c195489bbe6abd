/*
 * Recognises payloads addressed to the Dixa messenger by their destination key.
 */
package no.norsatix.tienda.app.push

import com.google.firebase.messaging.RemoteMessage

internal fun RemoteMessage.isDixaMessage(): Boolean {
    return data["destination"] == "DixaMessengerSDK"
}
