/*
 * Turns a ProductPriceUi into two single-line texts. Whether the price is regular or discounted
 * chooses the second line, the colour of the first and the strike-through; textAlign only changes
 * how wide the texts are laid out.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi

/**
 * The price of a product row: a regular price over its unit price, or a discounted price (in the
 * sale colour) over the struck-through price before the discount. Screen readers read each text's
 * accessibility text.
 */
@Composable
fun ProductPrices(
    productPrice: ProductPriceUi,
    textAlign: TextAlign? = null,
) {
    // The when has no else branch, so a new ProductPriceUi kind will not compile until it chooses
    // its second line here.
    val secondLine = when (productPrice) {
        is ProductPriceUi.RegularPriceUi -> productPrice.unitPrice
        is ProductPriceUi.DiscountPriceUi -> productPrice.priceBeforeDiscount
    }
    val isDiscount = productPrice is ProductPriceUi.DiscountPriceUi
    // A Text only as wide as its content shows no alignment, so the texts fill the width whenever
    // textAlign is given; with null they wrap their content.
    val textModifier = if (textAlign != null) Modifier.fillMaxWidth() else Modifier
    Column {
        Text(
            text = productPrice.price.text,
            modifier = textModifier.semantics { contentDescription = productPrice.price.accessibilityText },
            color = if (isDiscount) {
                TiendaTheme.semanticColors.text.critical
            } else {
                TiendaTheme.semanticColors.text.primary
            },
            textAlign = textAlign,
            maxLines = 1,
            style = TiendaTheme.typography.title,
        )
        // For a regular price this is the unit price, plain; for a discount it is the old price,
        // struck through.
        Text(
            text = secondLine.text,
            modifier = textModifier.semantics { contentDescription = secondLine.accessibilityText },
            color = TiendaTheme.semanticColors.text.secondary,
            textAlign = textAlign,
            maxLines = 1,
            style = TiendaTheme.typography.bodySmall.copy(
                textDecoration = if (isDiscount) TextDecoration.LineThrough else null,
            ),
        )
    }
}
