/*
 * Opens the dinner builder. It takes a required DinnerBuilderParam in the path and two optional
 * query arguments: an analytics screen-name resource id, and an initialReload flag that defaults
 * to true. invoke builds the route, the navArgument list declares decoders and defaults, and the
 * argsFrom overloads read all three values back. Content also wires two result channels: a
 * recipient for ProductListItem values sent back from SearchDestination, and a back navigator that
 * returns a Boolean to whichever destination opened this one.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.ParcelableNavType
import com.ramcosta.composedestinations.generated.navtype.productListItemNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.recipe.dinner.ui.DinnerBuilderScreen

/**
 * Content destructures this class by position as (param, screenName, initialReload), so reordering
 * the fields changes which value goes where. The defaults here repeat those in invoke and the
 * navArgument list.
 */
data class DinnerBuilderNavArgs(
    val param: DinnerBuilderParam,
    val screenName: Int = R.string.analytics_screen_recipe_dinner_builder,
    val initialReload: Boolean = true,
)

/**
 * This nav type is file-private, so only this destination builds and decodes routes with it,
 * passing the DinnerBuilderParam class.
 */
private val dinnerBuilderParamNavType = ParcelableNavType(DinnerBuilderParam::class.java)

/**
 * The dinner builder: [DinnerBuilderScreen]. It receives the product picked on the search screen
 * and hands back whether the caller should reload.
 */
object DinnerBuilderDestination : TypedDestinationSpec<DinnerBuilderNavArgs> {

    override fun invoke(navArgs: DinnerBuilderNavArgs): Direction = with(navArgs) {
        invoke(param, screenName, initialReload)
    }

    operator fun invoke(
        param: DinnerBuilderParam,
        screenName: Int = R.string.analytics_screen_recipe_dinner_builder,
        initialReload: Boolean = true,
    ): Direction = Direction(
        "$baseRoute/${dinnerBuilderParamNavType.serializeValue(param)}" +
            "?screenName=${intNavType.serializeValue(screenName)}" +
            "&initialReload=${booleanNavType.serializeValue(initialReload)}",
    )

    override val baseRoute = "dinner_builder_screen"

    /**
     * param is required in the path. The two query arguments may be left out of a route, in which
     * case the defaults declared below apply.
     */
    override val route = "$baseRoute/{param}?screenName={screenName}&initialReload={initialReload}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") {
                type = dinnerBuilderParamNavType
            },
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_recipe_dinner_builder
            },
            navArgument("initialReload") {
                type = booleanNavType
                defaultValue = true
            },
        )

    @Composable
    override fun DestinationScope<DinnerBuilderNavArgs>.Content() {
        val (param, screenName, initialReload) = navArgs
        DinnerBuilderScreen(
            param = param,
            navigator = destinationsNavigator,
            resultRecipient = resultRecipient<SearchDestination, ProductListItem>(productListItemNavType),
            resultNavigator = resultBackNavigator<Boolean>(booleanNavType),
            screenName = screenName,
            initialReload = initialReload,
        )
    }

    /**
     * Every field throws when absent, including the two that have defaults; the navArgument
     * defaults are what normally fill them.
     */
    override fun argsFrom(bundle: Bundle?): DinnerBuilderNavArgs = DinnerBuilderNavArgs(
        param = dinnerBuilderParamNavType.safeGet(bundle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
        initialReload = booleanNavType.safeGet(bundle, "initialReload")
            ?: throw RuntimeException("'initialReload' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): DinnerBuilderNavArgs = DinnerBuilderNavArgs(
        param = dinnerBuilderParamNavType.get(savedStateHandle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
        initialReload = booleanNavType.get(savedStateHandle, "initialReload")
            ?: throw RuntimeException("'initialReload' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "DinnerBuilderDestination"
}
