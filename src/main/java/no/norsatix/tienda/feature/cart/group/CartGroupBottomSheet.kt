/*
 * Lists each CartGroupType as a radio row in a modal sheet and marks the one the view model's
 * currentGroup flow reports. A tap passes the entry's name to onGroupSelected and then calls
 * onDismiss. The sheet keeps no selection of its own, so the mark follows only what the cart state
 * emits.
 */
package no.norsatix.tienda.feature.cart.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The sheet that switches how the cart is grouped: by recipe and list, or by product category. A
 * choice regroups the cart and closes the sheet.
 */
@Composable
fun CartGroupBottomSheet(
    viewModel: CartGroupViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
    onDismiss: () -> Unit,
) {
    // Starts as null, so no radio is selected until the first cart state arrives.
    val current by viewModel.currentGroup.collectAsState(initial = null)
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(bottom = Spacing.large)) {
            Text(
                resourceHelper.getString(R.string.cart_group_products_title),
                Modifier.padding(Spacing.standard),
                style = TiendaTheme.typography.titleSmall,
            )
            // One row per enum entry, in declaration order.
            CartGroupType.entries.forEach { group ->
                Row(
                    Modifier.fillMaxWidth().clickable { onGroupNameChanged(onDismiss, viewModel, group.name) }.padding(horizontal = Spacing.standard),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so taps go to the row's clickable, making radio and label
                    // one target.
                    RadioButton(selected = group == current, onClick = null)
                    // Category gets its own label; every other entry gets the collection label.
                    Text(
                        resourceHelper.getString(
                            if (group == CartGroupType.Category) R.string.cart_group_by_category else R.string.cart_group_by_collection,
                        ),
                        Modifier.padding(Spacing.spaceM),
                    )
                }
            }
        }
    }
}

/** A grouping was picked: the cart regroups and the sheet closes. */
fun onGroupNameChanged(onDismiss: () -> Unit, viewModel: CartGroupViewModel, name: String) {
    // Regrouping is requested before the sheet closes; an unknown name is ignored by
    // onGroupSelected, yet the sheet still closes.
    viewModel.onGroupSelected(name)
    onDismiss()
}
