/*
 * Implements SharedPreferenceHelper over one private SharedPreferences file named
 * SHARED_PREFERENCES. Most values sit under fixed keys, but sort options and byte blobs use keys
 * built from the caller's argument. Every write except saveEncryptedData goes through apply, so it
 * returns before the value reaches disk. saveEncryptedData uses commit and throws when that fails.
 * The stored Site is decoded on each read, and the host, key, token and pinning getters all derive
 * from it, so a changeAppMode call takes effect on their next read.
 */
package no.norsatix.tienda.data.repository.user

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.data.repository.configuration.Site

class SharedPreferenceHelperImpl(private val context: Context) : SharedPreferenceHelper {

    /**
     * Every accessor below reads and writes this one instance.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "SHARED_PREFERENCES",
        Context.MODE_PRIVATE
    )

    /**
     * Null until saveInAppReviewSuccess has stored a version.
     */
    override val inAppReviewSuccessAppVersion: String?
        get() {
            return prefs.getString("IN_APP_REVIEW_SUCCESS_VERSION", null)
        }

    override val isNotificationPermissionShown: Boolean
        get() {
            return prefs.getBoolean("SHOWN_NOTIFICATION_PERMISSION_FOR_TIRAMISU", false)
        }

    /**
     * Only ever writes true, and nothing in this class resets the flag to false.
     */
    override fun shownNotificationPermission() {
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putBoolean("SHOWN_NOTIFICATION_PERMISSION_FOR_TIRAMISU", true)
        edit.apply()
    }

    /**
     * Each section gets its own key, so sectionId deals is stored under FOR_YOU_SORT_deals. Null
     * means nothing is saved for that section.
     */
    override fun getPreferredSortOptionForYou(sectionId: String): String? {
        return prefs.getString("FOR_YOU_SORT_$sectionId", null)
    }

    override fun savePreferredSortOptionForYou(sectionId: String, sortId: String) {
        val edit = prefs.edit()
        edit.putString("FOR_YOU_SORT_$sectionId", sortId)
        edit.apply()
    }

    /**
     * Defaults to true, and showTooltip writes false, so true means the tooltip has not yet been
     * marked. The cart flag follows the same inverted pattern, while the recurring delivery flag
     * starts false and is set to true.
     */
    override val isProductDetailTooltipShown: Boolean
        get() {
            return prefs.getBoolean("TOOLTIP", true)
        }

    override fun showTooltip() {
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putBoolean("TOOLTIP", false)
        edit.apply()
    }

    override val isCartTooltipShown: Boolean
        get() {
            return prefs.getBoolean("TOOLTIP_CART", true)
        }

    override fun showCartTooltip() {
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putBoolean("TOOLTIP_CART", false)
        edit.apply()
    }

    override val isRecurringDeliveryTooltipShown: Boolean
        get() {
            return prefs.getBoolean("TOOLTIP_RECURRING_DELIVERY", false)
        }

    override fun showRecurringDeliveryTooltip() {
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putBoolean("TOOLTIP_RECURRING_DELIVERY", true)
        edit.apply()
    }

    override fun saveInAppReviewSuccess(appVersion: String) {
        val edit = prefs.edit()
        edit.putString("IN_APP_REVIEW_SUCCESS_VERSION", appVersion)
        edit.apply()
    }

    /**
     * Reads as 5.9.1 until saveAppVersion stores something.
     */
    override val appVersion: String
        get() {
            return prefs.getString("APP_VERSION", "5.9.1") ?: "5.9.1"
        }

    override fun saveAppVersion(version: String) {
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putString("APP_VERSION", version)
        edit.apply()
    }

    /**
     * Encodes with the same serializer that site uses to decode, so the two must stay in step.
     */
    override fun changeAppMode(site: Site) {
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putString("TIENDA_APP_MODE", Serialization.instance().encodeToString(Site.serializer(), site))
        edit.apply()
    }

    /**
     * Returns null when the alias has no entry, otherwise the Base64-decoded bytes that
     * saveEncryptedData stored under it.
     */
    override fun getEncryptedData(alias: String, buffer: ByteArray): ByteArray? {
        val str = prefs.getString(alias, null) ?: return null
        return Base64.decode(str, Base64.DEFAULT)
    }

    /**
     * Uses commit rather than apply so the write is synchronous and its outcome known. A false
     * result is turned into an IllegalStateException.
     */
    override fun saveEncryptedData(alias: String, data: ByteArray) {
        val edit: SharedPreferences.Editor = prefs.edit()
        edit.putString(alias, Base64.encodeToString(data, Base64.DEFAULT))
        if (!edit.commit()) {
            throw IllegalStateException("Failed to write state to shared prefs")
        }
    }

    override fun appMovedToBackground(sysTime: Long) {
        val edit = prefs.edit()
        edit.putLong("TIENDA_APP_MOVED_TO_BACKGROUND", sysTime)
        edit.apply()
    }

    /**
     * Reads as 0 if appMovedToBackground has never run.
     */
    override val lastTimeAppMovedToBackground: Long
        get() {
            return prefs.getLong("TIENDA_APP_MOVED_TO_BACKGROUND", 0)
        }

    override fun setBackCameraOn(on: Boolean) {
        val edit = prefs.edit()
        edit.putBoolean("CAMERA_MODE", on)
        edit.apply()
    }

    override fun saveFeatureData(featureData: String) {
        val edit = prefs.edit()
        edit.putString("FEATURES_DATA", featureData)
        edit.apply()
    }

    /**
     * Never null: a missing entry reads as an empty string.
     */
    override val featureData: String
        get() {
            return prefs.getString("FEATURES_DATA", null) ?: ""
        }

    /**
     * Falls back to Site.Prod when no mode is stored. A stored string is decoded again on every
     * access.
     */
    override val site: Site
        get() {
            val currentSite = prefs.getString("TIENDA_APP_MODE", null)
            currentSite?.apply {
                return Serialization.instance().decodeFromString(Site.serializer(), this) ?: Site.Prod()
            }
            return Site.Prod()
        }

    /**
     * Keeps only the host part of fullHostAddress, or an empty string when the parsed address has
     * no host.
     */
    override val hostAddress: String
        get() {
            return Uri.parse(fullHostAddress).host ?: ""
        }

    /**
     * Delegates to getAddress of the currently stored Site, passing the context along.
     */
    override val fullHostAddress: String
        get() {
            return site.getAddress(context)
        }

    /**
     * Site.Prod gets its own key, and every other Site shares the second one.
     */
    override val iterableApi: String
        get() {
            return when (site) {
                is Site.Prod -> "ITERABLE_API_KEY_PROD_PLACEHOLDER"
                else -> "ITERABLE_API_KEY_QA_PLACEHOLDER"
            }
        }

    /**
     * Chosen on each access from whichever Site is currently stored.
     */
    override val clientToken: String
        get() {
            return when (site) {
                is Site.Prod -> "CLIENT_TOKEN_PLACEHOLDER"
                is Site.Staging -> "CLIENT_TOKEN_PLACEHOLDER"
                is Site.Develop -> "CLIENT_TOKEN_PLACEHOLDER"
                else -> "CLIENT_TOKEN_PLACEHOLDER"
            }
        }

    /**
     * True only while the stored Site is Site.Prod.
     */
    override fun usePinning(): Boolean {
        return site is Site.Prod
    }

    /**
     * Reads the flag that setBackCameraOn writes, and stays true until false is stored.
     */
    override val isBackCamera: Boolean
        get() {
            return prefs.getBoolean("CAMERA_MODE", true)
        }

    companion object
}
