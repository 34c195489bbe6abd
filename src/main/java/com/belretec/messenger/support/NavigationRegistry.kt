/*
 * Holds route-keyed maps of footers, animations and deep links. findDestination reads only the
 * footer map and returns null for unknown routes.
 */
package com.belretec.messenger.support

import org.jetbrains.annotations.NotNull

class NavigationRegistry(
    @NotNull val map: Map<String, ScreenFooter>,
    @NotNull val animations: Map<String, ScreenAnimation>,
    @NotNull val deepLinks: Map<String, List<DeepLink>>
) {
    fun findDestination(route: String): ScreenFooter? {
        return map[route]
    }
}
