/*
 * Fixed route strings for native screens, each kept in its constant's id.
 */
package no.norsatix.tienda.app.navigation

enum class NativeNavigationPath(val id: String) {
    DESIGN("/android_native/design"),
    CHANGE_BACKEND("/android_native/change_backend"),
    FEATURE_FLAG("/android_native/feature_flag"),
    CHANGE_VERSION("/android_native/change_version"),
}
