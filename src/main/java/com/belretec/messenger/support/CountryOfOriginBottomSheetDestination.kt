/*
 * Navigation destination without arguments or deep links that renders CountryOfOriginBottomSheet
 * and hands it the scope's navigator. The object is also its own Direction, so invoking it with
 * Unit returns itself. Its base route and full route are the same fixed string, because there are
 * no arguments to append.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginBottomSheet

object CountryOfOriginBottomSheetDestination : DirectionDestinationSpec, Direction {
    override val baseRoute: String = BASE_ROUTE
    override val route: String = ROUTE
    override val arguments: List<Nothing> get() = emptyList()
    override val deepLinks: List<Nothing> get() = emptyList()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        CountryOfOriginBottomSheet(destinationsNavigator)
    }

    /**
     * Nothing is read from the bundle, since the destination has no arguments.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override operator fun invoke(navArgs: Unit): Direction = this

    override fun toString(): String = "CountryOfOriginBottomSheetDestination"

    private const val BASE_ROUTE: String = "country_of_origin_bottom_sheet"
    private const val ROUTE: String = "country_of_origin_bottom_sheet"
}
