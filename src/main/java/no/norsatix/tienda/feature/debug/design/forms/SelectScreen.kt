package no.norsatix.tienda.feature.debug.design.forms

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.collections.immutable.persistentListOf
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSelect
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/** The design gallery's Select page: two selects, each showing the option picked in it. */
@Composable
fun SelectScreen(destinationsNavigator: DestinationsNavigator) {
    val first = remember { mutableStateOf("") }
    val second = remember { mutableStateOf("Option 2") }
    ComposeToolbarListBase(
        { "Select" },
        { selectContent(first, second) },
        destinationsNavigator,
        previewResourceHelper(),
        backgroundColor = TiendaTheme.semanticColors.background.primary,
    )
}

/** A titled select starting empty and an untitled one starting on an option; a pick goes through SelectOptionAction. */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.selectContent(first: MutableState<String>, second: MutableState<String>) {
    val options = persistentListOf("Option 1", "Option 2", "Option 3")
    item {
        KSelect("Title", options, first.value, SelectOptionAction(first, 0) as (String) -> Unit, Modifier.padding(Spacing.contentPadding))
    }
    item {
        KSelect(null, options, second.value, SelectOptionAction(second, 1) as (String) -> Unit, Modifier.padding(Spacing.contentPadding))
    }
}

/** SelectOptionAction's first select: the pick is shown. */
object `SelectScreenKt$selectContent$1` {
    @JvmStatic
    fun onSelect(selected: MutableState<String>, option: String?): Any {
        selected.value = option.orEmpty()
        return Unit
    }
}

/** SelectOptionAction's second select: the pick is shown. */
object `SelectScreenKt$selectContent$2` {
    @JvmStatic
    fun onSelect(selected: MutableState<String>, option: String?): Any {
        selected.value = option.orEmpty()
        return Unit
    }
}
