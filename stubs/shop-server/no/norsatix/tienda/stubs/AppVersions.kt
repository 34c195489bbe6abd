// Part of the stand-in shop server (not the real server): which app versions it still serves, from
// the data file's `appVersions.minimum`.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.jsonObject

object AppVersions {

    /** True for a [version] (the app's X-App-Version) below the data file's minimum; none sent is served. */
    fun unsupported(state: ShopState, version: String?): Boolean {
        val minimum = state.catalogue["appVersions"]?.jsonObject?.str("minimum") ?: return false
        version ?: return false
        val parts = version.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val least = minimum.split('.').map { it.toInt() }
        for (i in 0 until maxOf(parts.size, least.size)) {
            val a = parts.getOrElse(i) { 0 }
            val b = least.getOrElse(i) { 0 }
            if (a != b) return a < b
        }
        return false
    }
}
