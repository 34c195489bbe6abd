package no.norsatix.tienda.app.push

import com.belretec.messenger.support.qU1

/**
 * Matches only when "destination" equals this exact string. A missing key gives false.
 */
internal fun qU1.isDixaMessage(): Boolean {
    return l0()["destination"] == "DixaMessengerSDK"
}
