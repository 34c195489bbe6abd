package no.norsatix.tienda.core.common.ui.compose.theme.colors

import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The theme's colours for the date picker and its dialog: sheet background, primary text, and the
 * brand action colour for the selected and current day and year.
 */
@Composable
fun datePickerColors(): DatePickerColors {
    val colors = TiendaTheme.semanticColors
    return DatePickerDefaults.colors(
        containerColor = colors.background.sheet,
        titleContentColor = colors.text.primary,
        headlineContentColor = colors.text.primary,
        weekdayContentColor = colors.text.secondary,
        subheadContentColor = colors.text.secondary,
        navigationContentColor = colors.icon.primary,
        yearContentColor = colors.text.primary,
        currentYearContentColor = colors.action.primary,
        selectedYearContentColor = colors.text.onSuccessButton,
        selectedYearContainerColor = colors.action.primary,
        dayContentColor = colors.text.primary,
        selectedDayContentColor = colors.text.onSuccessButton,
        selectedDayContainerColor = colors.action.primary,
        todayContentColor = colors.action.primary,
        todayDateBorderColor = colors.action.primary,
        dividerColor = colors.border.subtle,
    )
}
