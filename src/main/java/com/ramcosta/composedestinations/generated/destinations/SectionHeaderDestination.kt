/*
 * Registers the design gallery's section header page as a destination with no arguments. Its
 * Content gives SectionHeaderScreen the scope's navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.datadisplay.SectionHeaderScreen

/**
 * The design gallery's Section header page: [SectionHeaderScreen].
 */
object SectionHeaderDestination : DirectionDestinationSpec {

    override val baseRoute = "section_header_screen"

    /**
     * With no arguments, the full route is just the base route.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SectionHeaderScreen(destinationsNavigator = destinationsNavigator)
    }

    override fun toString(): String = "SectionHeaderDestination"
}
