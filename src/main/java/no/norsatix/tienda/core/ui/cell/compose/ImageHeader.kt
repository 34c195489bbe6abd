/*
 * Pairs a list-item model for a centred step header with the composable that draws it: an optional
 * resource picture, a title, and a description only when one is present.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.ImageUi

/**
 * A step header: an optional picture above a title and a description.
 */
data class ImageHeader(
    val image: ImageUi? = null,
    override val title: String,
    val description: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem

/**
 * Draws the picture (resource images only), then the title and the description.
 */
@Composable
fun ImageHeader(
    item: ImageHeader,
    modifier: Modifier = Modifier,
) {
    val colors = TiendaTheme.semanticColors
    Column(
        modifier = modifier.fillMaxWidth().padding(Spacing.spaceL),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only drawable and vector resources give an id to paint; a null image or any other
        // ImageUi kind leaves the picture out, so the title moves to the top.
        val imageId = when (val image = item.image) {
            is ImageUi.DrawableResource -> image.id
            is ImageUi.VectorResource -> image.id
            else -> null
        }
        // The picture has no content description because the title below carries the meaning, and
        // its bottom padding exists only when it is drawn.
        imageId?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.padding(bottom = Spacing.spaceL),
            )
        }
        Text(text = item.title, style = TiendaTheme.typography.title, color = colors.text.primary)
        // A null or empty description adds nothing, so the header ends at the title with no
        // spacing below it.
        item.description?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
                style = TiendaTheme.typography.body,
                color = colors.text.secondary,
                modifier = Modifier.padding(top = Spacing.spaceS),
            )
        }
    }
}
