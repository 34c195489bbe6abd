/*
 * Adds a lazy list item that draws a divider above the given content, so rows can be stacked with
 * separators without each row drawing its own.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.DividerType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider

internal inline fun LazyListScope.itemWithDivider(
    key: Any? = null,
    contentType: Any? = null,
    noinline content: @Composable LazyItemScope.() -> Unit,
) {
    item(
        key = key,
        contentType = contentType,
        content = {
            KDivider(Modifier.padding(start = Spacing.spaceL), DividerType.DEFAULT)
            content()
        },
    )
}
