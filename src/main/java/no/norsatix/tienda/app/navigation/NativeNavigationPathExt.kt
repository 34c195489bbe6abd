package no.norsatix.tienda.app.navigation

/**
 * The native path this link path names, ignoring a query and a trailing slash; null for any other
 * path.
 */
fun String.toNativeNavigationPath(): NativeNavigationPath? {
    val path = substringBefore('?').trimEnd('/')
    return NativeNavigationPath.entries.firstOrNull { it.id == path }
}

/**
 * True when this link is one of the app's own /android_native paths, which open without a host.
 */
fun String.isNativeNavigationPath(): Boolean = toNativeNavigationPath() != null
