/*
 * Describes the destination that shows the lists of one ListMode. The mode goes in the path and a
 * title resource id in the query string. The enum travels through listModeNavType, a private enum
 * nav type used by invoke, arguments and both argsFrom methods. Content gives ShopListScreen the
 * navigator, a result navigator for sending a Boolean back, and two recipients that receive
 * Boolean results from DinnerBuilderDestination and ListToDinnerImporterDestination.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.shoplist.ShopListScreen

/**
 * screenTitleRes defaults to the analytics_screen_shop_list string resource id. invoke and
 * arguments repeat that default and must stay in step with it.
 */
data class ShoppingListsNavArgs(
    val listMode: ListMode,
    val screenTitleRes: Int = R.string.analytics_screen_shop_list,
)

/**
 * One enum nav type is shared by every use in this file, so the encoding in invoke matches the
 * decoding in the graph and in argsFrom.
 */
private val listModeNavType = DestinationsEnumNavType(ListMode::class.java)

/**
 * The lists of one [ListMode] (shop lists or dinners): [ShopListScreen]. It hands back whether
 * the caller should reload.
 */
object ShoppingListsDestination : TypedDestinationSpec<ShoppingListsNavArgs> {

    override fun invoke(navArgs: ShoppingListsNavArgs): Direction = with(navArgs) {
        invoke(listMode, screenTitleRes)
    }

    /**
     * Example: invoke(mode) joins "shop_list_screen/<serialized mode>" and "?screenTitleRes=<id of
     * analytics_screen_shop_list>" into one route string.
     */
    operator fun invoke(
        listMode: ListMode,
        screenTitleRes: Int = R.string.analytics_screen_shop_list,
    ): Direction = Direction(
        "$baseRoute/${listModeNavType.serializeValue(listMode)}" +
            "?screenTitleRes=${intNavType.serializeValue(screenTitleRes)}",
    )

    override val baseRoute = "shop_list_screen"

    /**
     * listMode is a required path segment. screenTitleRes is a query parameter that falls back to
     * its default.
     */
    override val route = "$baseRoute/{listMode}?screenTitleRes={screenTitleRes}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("listMode") {
                type = listModeNavType
            },
            navArgument("screenTitleRes") {
                type = intNavType
                defaultValue = R.string.analytics_screen_shop_list
            },
        )

    @Composable
    override fun DestinationScope<ShoppingListsNavArgs>.Content() {
        val (listMode, screenTitleRes) = navArgs
        // The two recipients are separate, so a Boolean from the dinner builder and one from the
        // list importer arrive on different parameters.
        ShopListScreen(
            navigator = destinationsNavigator,
            listMode = listMode,
            reloadNeedFromDinner = resultRecipient<DinnerBuilderDestination, Boolean>(booleanNavType),
            reloadNeedFromImporter = resultRecipient<ListToDinnerImporterDestination, Boolean>(booleanNavType),
            resultNavigator = resultBackNavigator<Boolean>(booleanNavType),
            screenTitleRes = screenTitleRes,
        )
    }

    /**
     * Throws RuntimeException when either key is absent or null. listMode has no default to fall
     * back on.
     */
    override fun argsFrom(bundle: Bundle?): ShoppingListsNavArgs = ShoppingListsNavArgs(
        listMode = listModeNavType.safeGet(bundle, "listMode")
            ?: throw RuntimeException("'listMode' argument is mandatory, but was not present!"),
        screenTitleRes = intNavType.safeGet(bundle, "screenTitleRes")
            ?: throw RuntimeException("'screenTitleRes' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Reads the same keys from a SavedStateHandle, so a view model sees the mode and title that
     * Content uses.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ShoppingListsNavArgs = ShoppingListsNavArgs(
        listMode = listModeNavType.get(savedStateHandle, "listMode")
            ?: throw RuntimeException("'listMode' argument is mandatory, but was not present!"),
        screenTitleRes = intNavType.get(savedStateHandle, "screenTitleRes")
            ?: throw RuntimeException("'screenTitleRes' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "ShoppingListsDestination"
}
