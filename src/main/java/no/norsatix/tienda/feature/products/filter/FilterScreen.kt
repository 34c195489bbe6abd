/*
 * Shows one listing's filters as a checkable list and writes each tick straight to that listing's
 * filters through FilterAndSortViewModel, which gets the context's name as its Koin parameter. The
 * screen reads options as state, so a change made here or elsewhere redraws the rows and the clear
 * button. Closing only pops the back stack; nothing is applied on exit, because every change was
 * applied when it was made.
 */
package no.norsatix.tienda.feature.products.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCheckBox
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.products.filter.filterandsort.FilterAndSortViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The filters a listing ([filterContext]) offers, each with a check box. Every change applies at
 * once: the listing shares the filters and loads again. The clear button shows while a filter is
 * active.
 */
@Composable
fun FilterScreen(
    filterContext: FilterContext,
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_sorting,
    viewModel: FilterAndSortViewModel = koinViewModel(parameters = { parametersOf(filterContext.name) }),
    resourceHelper: ResourceHelper = koinInject(),
    analyticsHelper: AnalyticsHelper = koinInject(),
) {
    // Reports the screen name once per screenName value, not on every recomposition.
    LaunchedEffect(screenName) {
        analyticsHelper.setScreenName(resourceHelper.getString(screenName))
    }
    // A tick updates the shared filters, which come back here as new options, so the check boxes
    // show the stored state rather than local state.
    val options by viewModel.options.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            title = viewModel.title,
            backgroundColor = TiendaTheme.semanticColors.background.primary,
            iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
            elevation = 0.dp,
        )
        // weight(1f) lets the list take the space left after the toolbar and the clear button.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Keys are the filter ids (name and value), which must be distinct within the list for
            // LazyColumn.
            itemsIndexed(options, key = { _, option -> option.id }) { index, option ->
                // Filters of one name stay together; a divider separates the groups.
                if (index > 0 && options[index - 1].group != option.group) {
                    // Options arrive grouped by name, so comparing with the previous row is
                    // enough. The groups Brand, Brand, Diet get one divider, above the third row.
                    KDivider(modifier = Modifier.padding(vertical = Spacing.spaceS))
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.standard, vertical = Spacing.spaceS),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label takes the free width and pushes the check box to the end of the
                    // row.
                    Text(option.label, style = TiendaTheme.typography.body, modifier = Modifier.weight(1f))
                    KCheckBox(
                        checked = option.selected,
                        onCheckedChange = { checked -> viewModel.onFilterChecked(option, checked) },
                        label = option.label,
                    )
                }
            }
        }
        // Clearing turns every filter off, so no option is selected afterwards and the button goes
        // away on its own.
        if (options.any { it.selected }) {
            KButton(
                onClick = { viewModel.clearFilters() },
                text = viewModel.clearTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Spacing.standard),
                type = KButtonType.SECONDARY,
            )
        }
    }
}
