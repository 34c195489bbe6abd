/*
 * Lists screen kinds with path templates whose %s placeholder expects one formatted value.
 */
package no.norsatix.tienda.feature.home.model

enum class GenericType(val url: String) {
    SplashScreen(url = "app-components/splash-screen?suggested-site=%s")
}
