/*
 * Shows a select of user-interaction labels. Picking a label resets that interaction through the
 * user API and reports the outcome in a long toast. The chosen label is mapped back to its stored
 * key, and the request runs in a coroutine scope tied to the composition.
 */
package no.norsatix.tienda.feature.debug

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.uT0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.norsatix.tienda.R
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSelect
import no.norsatix.tienda.core.helper.ResourceHelper

internal class ClearInteractionSelect(
    private val userApi: UserApi,
    private val resourceHelper: ResourceHelper,
    private val ctx: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val scope = rememberCoroutineScope()

        // Stored interaction key mapped to the label shown in the select
        val interactions =
            mapOf(
                "dinner_repertoire_introduction_dismissed" to "Dinner onboarding"
            )

        Box(modifier = Modifier.padding(horizontal = Spacing.spaceL).padding(bottom = Spacing.spaceL)) {
            KSelect(
                "Clear user interaction in Tienda",
                uT0.W(interactions.entries.map { it.value }),
                selectedOption = "",
                onOptionSelected =
                    remember(interactions, scope, userApi, resourceHelper, ctx) {
                        onOptionSelected@{ selectedLabel ->
                            val selected =
                                interactions.entries.firstOrNull { (_, value) ->
                                    value == selectedLabel
                                }
                                    ?: return@onOptionSelected
                            // The remembered scope owns this coroutine, so it is cancelled if the
                            // composable leaves the composition before the request completes.
                            scope.launch {
                                val result =
                                    userApi.updateInteraction(selected.key)
                                // Only a Success response counts as cleared. Every other response
                                // shows the generic failure string resource.
                                val message =
                                    when (result) {
                                        is NetworkResponse.Success -> "User interaction cleared"
                                        else -> resourceHelper.getString(R.string.data_status_generic_fail)
                                    }
                                // The toast is always shown on the main dispatcher, whatever
                                // thread the request resumed on.
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    },
            )
        }
    }
}
