/*
 * Describes the account details page as a destination. invoke builds the route with a Boolean
 * query flag, and arguments declares that flag with a false default. argsFrom reads it back from a
 * Bundle or SavedStateHandle, and Content hands it to AccountDetailScreen. All of these use the
 * key isEditable, so it must be renamed everywhere at once.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.profile.account.AccountDetailScreen

/**
 * False unless the caller asks for an editable page.
 */
data class AccountDetailNavArgs(
    val isEditable: Boolean = false,
)

/**
 * The account details (names, email, phones, birth date): [AccountDetailScreen].
 */
object AccountDetailDestination : TypedDestinationSpec<AccountDetailNavArgs> {

    override fun invoke(navArgs: AccountDetailNavArgs): Direction = with(navArgs) {
        invoke(isEditable)
    }

    /**
     * With true the direction is account_detail_screen?isEditable=true; calling with no argument
     * writes isEditable=false.
     */
    operator fun invoke(
        isEditable: Boolean = false,
    ): Direction = Direction("$baseRoute?isEditable=${booleanNavType.serializeValue(isEditable)}")

    override val baseRoute = "account_detail_screen"

    override val route = "$baseRoute?isEditable={isEditable}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isEditable") {
                type = booleanNavType
                // Matches the data class default, so a route without the query and a call with no
                // argument end up with the same value.
                defaultValue = false
            },
        )

    @Composable
    override fun DestinationScope<AccountDetailNavArgs>.Content() {
        val (isEditable) = navArgs
        AccountDetailScreen(
            navigator = destinationsNavigator,
            isEditable = isEditable,
        )
    }

    /**
     * A missing key throws rather than falling back to false; the SavedStateHandle overload
     * behaves the same.
     */
    override fun argsFrom(bundle: Bundle?): AccountDetailNavArgs = AccountDetailNavArgs(
        isEditable = booleanNavType.safeGet(bundle, "isEditable")
            ?: throw RuntimeException("'isEditable' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): AccountDetailNavArgs = AccountDetailNavArgs(
        isEditable = booleanNavType.get(savedStateHandle, "isEditable")
            ?: throw RuntimeException("'isEditable' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "AccountDetailDestination"
}
