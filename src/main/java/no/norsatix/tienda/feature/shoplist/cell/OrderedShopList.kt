/*
 * Draws one ordered dinner shop list as an elevated, clickable card containing a row of product
 * thumbnails, the list title and a second info row. OrderedDinnerList is the public entry point
 * and calls the private Images helper and the shared ListTitleRow and ListSecondRow cells. Tapping
 * the card does not navigate by itself. It emits a Navigation.Direction event through onEvent that
 * targets the shop list detail destination in dinner mode, carrying the list's id and title.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import com.ramcosta.composedestinations.generated.destinations.ShopListDetailDestination
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.hideWhiteImageBackground
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.shoplist.ListMode

/**
 * Lays out thumbnails left to right in a full-width row whose height equals one image. Each tile
 * is a square of Spacing.imageSize, separated by spacingSmall gaps. A list with no products still
 * leaves an empty row of that height.
 */
@Composable
private fun Images(
    list: ShopList,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(Spacing.imageSize),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spacingSmall)
    ) {
        // At most six product thumbnails are shown
        list.products.take(6).forEach { image ->
            Surface(
                modifier = Modifier.size(Spacing.imageSize),
                shape = ShopListItemConfig.values.imageBoxShape,
                color = TiendaTheme.semanticColors.surface.imageBackground
            ) {
                // Each image loads asynchronously from the product's thumbnail URL, and
                // hideWhiteImageBackground receives the same image-background colour as the
                // enclosing Surface.
                AsyncImage(
                    model = image.thumbnailImageUrl,
                    contentDescription = "",
                    modifier = Modifier.hideWhiteImageBackground(TiendaTheme.semanticColors.surface.imageBackground)
                )
            }
        }
    }
}

@Composable
fun OrderedDinnerList(
    shopList: ShopList,
    onEvent: (UiEvent) -> Unit,
) {
    // The click lambda is remembered with shopList and onEvent as keys. It is rebuilt only when
    // one of them changes and stays the same instance across other recompositions.
    KCard(
        modifier = Modifier.clickable(
            onClick = remember(shopList, onEvent) {
                {
                    onEvent(Navigation.Direction(
                        direction = ShopListDetailDestination(
                            param = ShopListParam(
                                listId = shopList.id,
                                listTitle = shopList.title,
                                listMode = ListMode.DINNER
                            ),
                            analyticsScreen = R.string.analytics_screen_shop_list_detail
                        )
                    ))
                }
            }
        ),
        type = CardType.ELEVATED
    ) {
        ShopListItemList {
            Column(
                modifier = Modifier.padding(Spacing.spacingLarge)
            ) {
                Images(shopList)

                CellSpacer(Spacing.spacingLarge)

                ListTitleRow(shopList.title, 2)

                CellSpacer(Spacing.spacingSmall)

                ListSecondRow(shopList)
            }
        }
    }
}
