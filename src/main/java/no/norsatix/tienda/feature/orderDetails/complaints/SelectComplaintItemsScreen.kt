/*
 * Draws the first complaint step: the order's complaintable products, each row toggling its own
 * selection through the view model. Selection lives only in the view model's state; the screen
 * reads isSelected from it and derives the picked list on each recomposition. Next is enabled only
 * while something is picked, and it navigates with the picked product ids, the view model's order
 * number and the two pass-through settings. The list itself is built by
 * SelectComplaintListCallback inside a LazyColumn.
 */
package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.SelectComplaintReasonsDestination
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCheckBox
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * First complaint step: the order's products that allow a complaint, each picked or not; next opens
 * the reasons step for those picked.
 */
@Composable
fun SelectComplaintItemsScreen(
    navigator: DestinationsNavigator,
    isFullScreen: Boolean = true,
    screenName: Int = R.string.analytics_screen_order_complaint_items,
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // Koin supplies the view model, which holds the list state, the toggle and the order number.
    val viewModel = koinViewModel<SelectComplaintItemsViewModel>()
    // collectAsState recomposes the screen on each new state, which also recomputes picked.
    val state by viewModel.uiState.collectAsState()
    // orEmpty covers states without data, such as loading. Picked is then empty and Next stays
    // disabled.
    val picked = state.data.orEmpty().filter { it.isSelected }
    // The bottom bar holds Next. Its route carries picked product ids as an IntArray, for example
    // products 12 and 40 become [12, 40], along with isFullScreen and screenName unchanged.
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = { navigator.popBackStack() },
                title = resourceHelper.getString(R.string.order_complaints_items_title),
            )
        },
        bottomBar = {
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.order_complaints_next),
                enabled = picked.isNotEmpty(),
                modifier = Modifier.fillMaxWidth().padding(Spacing.spaceM),
                onClick = {
                    navigator.navigate(
                        SelectComplaintReasonsDestination.buildRoute(
                            picked.map { it.productId }.toIntArray(), viewModel.orderNumber, isFullScreen, screenName,
                        ),
                    )
                },
            )
        },
        containerColor = TiendaTheme.semanticColors.background.secondary,
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // A success with an empty list shows a no-items message. A failure shows its message,
            // or a generic one when it has none. Every other state shows the spinner.
            when (val current = state) {
                is UiModel.Success -> if (current.data.isEmpty()) {
                    Text(
                        resourceHelper.getString(R.string.order_complaints_no_items),
                        modifier = Modifier.padding(Spacing.spaceM),
                        color = TiendaTheme.semanticColors.text.primary,
                    )
                } else {
                    // viewModel::toggle is called with the tapped item, so the view model decides
                    // the new selection.
                    SelectProductsForComplaintList(current, resourceHelper, viewModel::toggle, imageLoader)
                }
                is UiModel.Failed -> ErrorRetry(
                    current.message ?: resourceHelper.getString(R.string.component_failed),
                    resourceHelper,
                )
                else -> CellLoading()
            }
        }
    }
}

/**
 * Hosts the products list; SelectComplaintListCallback supplies the content, built from the
 * success data, strings, toggle handler and image loader.
 */
@Composable
private fun SelectProductsForComplaintList(
    success: UiModel.Success<List<ComplaintItemUiModel>>,
    resourceHelper: ResourceHelper,
    onToggle: (ComplaintItemUiModel) -> Unit,
    imageLoader: ImageLoader,
) {
    // The callback is built on each recomposition from the current success value.
    val content = SelectComplaintListCallback(success, resourceHelper, onToggle, imageLoader)
    // The content is invoked with this LazyColumn's own scope, so the items it adds become the
    // rows of this list.
    LazyColumn { content(this) }
}

/** The products list as [SelectComplaintListCallback] builds it (the compiled form's lambda of the list). */
object `SelectComplaintItemsScreenKt$SelectProductsForComplaintList$1$3` {
    /**
     * Adds one row per product to the given list scope and returns Unit. The whole row is a
     * checkbox toggle that calls the callback with that product.
     */
    @JvmStatic
    fun c(
        success: UiModel.Success<List<ComplaintItemUiModel>>,
        resourceHelper: ResourceHelper,
        callback: (ComplaintItemUiModel) -> Unit,
        imageLoader: ImageLoader,
        scope: LazyListScope,
    ): Any {
        // Rows are keyed by productId, which must be unique in the list. Each row therefore keeps
        // its identity and state when selections change.
        scope.items(success.data, key = { it.productId }) { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TiendaTheme.semanticColors.background.primary)
                    .toggleable(value = item.isSelected, role = Role.Checkbox) { callback(item) }
                    .padding(horizontal = Spacing.spaceM, vertical = Spacing.spaceS),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
            ) {
                // The product image is drawn at 48dp, loaded through the app's Coil loader.
                AsyncImage(
                    model = item.image,
                    contentDescription = null,
                    imageLoader = imageLoader.coilImageLoader,
                    modifier = Modifier.size(48.dp),
                )
                // onCheckedChange is null, so the checkbox only mirrors isSelected while the row's
                // toggleable takes the tap.
                KCheckBox(checked = item.isSelected, onCheckedChange = null)
                // The name follows the checkbox with spaceS between the parts.
                Text(item.name, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
            }
        }
        // The result is always Unit.
        return Unit
    }
}
