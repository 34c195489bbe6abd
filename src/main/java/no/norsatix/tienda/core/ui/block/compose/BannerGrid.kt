/*
 * Renders a banner as a card for grid layouts. Both tap targets hand a bare Navigation to onClick,
 * without the banner's id or click data. The block cells, by contrast, wrap the button's target in
 * a Navigate event. The caller decides what the navigation leads to.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.BannerImage
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import org.koin.compose.koinInject

/**
 * A banner as one cell of a grid: its image (in the block's width/height ratio when it has a size),
 * the sponsor label, title and button. A tap on the cell hands the banner's navigation to
 * [onClick]; a tap on the button hands the button's.
 */
@Composable
fun BannerGrid(
    banner: BlockItemUi.BannerItemUi,
    resourceHelper: ResourceHelper,
    onClick: (Navigation) -> Unit,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = koinInject(),
) {
    // The whole card is the click target for banner.navigation, and fillMaxWidth stretches the
    // cell across whatever width the grid gives it.
    KCard(modifier = modifier.fillMaxWidth().clickable { onClick(banner.navigation) }) {
        (banner.image as? BlockImageUi.HasImage)?.let { BannerImage(banner, it.image, imageLoader) }
        // Only the text column is padded, so the image above it runs to the card's edges.
        Column(modifier = Modifier.padding(Spacing.small)) {
            // The sponsor label text comes from the app's resources in resourceHelper's language,
            // not from the banner; the flag only decides whether it shows.
            if (banner.isSponsorLabeled) {
                Text(
                    text = resourceHelper.getString(R.string.promotion_label_title),
                    style = TiendaTheme.typography.caption,
                    color = TiendaTheme.semanticColors.text.secondary,
                )
            }
            // isNotBlank drops a title made only of spaces, where the blocks that use isNotEmpty
            // would still draw an empty-looking line.
            if (banner.title.isNotBlank()) {
                Text(text = banner.title, style = TiendaTheme.typography.label, color = TiendaTheme.semanticColors.text.primary)
            }
            (banner.button as? BlockButtonUi.ActionButton)?.let { button ->
                TiendaButton(
                    button,
                    { onClick(it) },
                    Modifier
                        .fillMaxWidth()
                        .padding(top = Spacing.small),
                )
            }
        }
    }
}
