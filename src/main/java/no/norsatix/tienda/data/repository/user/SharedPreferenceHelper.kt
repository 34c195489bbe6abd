/*
 * Declares a store of small persisted settings: one-time flags for the notification prompt and
 * tooltips, a sort choice per section, the app versions seen and reviewed, the selected Site and
 * the values derived from it, byte blobs under caller-chosen aliases, feature data, the back
 * camera choice and a background timestamp. Each flag has a no-argument setter and a matching
 * property that reads it back.
 */
package no.norsatix.tienda.data.repository.user

import no.norsatix.tienda.data.repository.configuration.Site

interface SharedPreferenceHelper {
    val inAppReviewSuccessAppVersion: String?

    val isNotificationPermissionShown: Boolean

    fun shownNotificationPermission()

    fun getPreferredSortOptionForYou(sectionId: String): String?

    fun savePreferredSortOptionForYou(sectionId: String, sortId: String)

    val isProductDetailTooltipShown: Boolean

    fun showTooltip()

    val isCartTooltipShown: Boolean

    fun showCartTooltip()

    val isRecurringDeliveryTooltipShown: Boolean

    fun showRecurringDeliveryTooltip()

    fun saveInAppReviewSuccess(appVersion: String)

    val appVersion: String

    fun saveAppVersion(version: String)

    /**
     * The Site passed here is what site returns afterwards, and through it what hostAddress,
     * fullHostAddress, iterableApi, clientToken and usePinning report.
     */
    fun changeAppMode(site: Site)

    fun getEncryptedData(alias: String, buffer: ByteArray): ByteArray?

    fun saveEncryptedData(alias: String, data: ByteArray)

    fun appMovedToBackground(sysTime: Long)

    val lastTimeAppMovedToBackground: Long

    fun setBackCameraOn(on: Boolean)

    fun saveFeatureData(featureData: String)

    val featureData: String

    val site: Site

    val hostAddress: String

    val fullHostAddress: String

    val iterableApi: String

    val clientToken: String

    fun usePinning(): Boolean

    val isBackCamera: Boolean
}
