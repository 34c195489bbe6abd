/*
 * Maps each AlertType case to the theme colors and the icon an alert is drawn with. Each color
 * function reads one group of TiendaTheme.semanticColors, picking the entry named after the case.
 * Because they are @Composable, they can only be called from composable code. getIcon returns a
 * drawable resource id and needs no composition. The JvmName gives Java callers the class
 * AlertItemKt instead of the default AlertItemKtKt for this file name.
 */
@file:JvmName("AlertItemKt")

package no.norsatix.tienda.core.ui.model.alert

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

import se.mathem.mathem.R

/**
 * None of these when expressions has an else branch, so adding a subtype of AlertType stops this
 * file compiling until every function here gets a branch for it.
 */
@Composable
fun AlertType.getBackgroundColor(): Color = when (this) {
    is AlertType.Critical -> TiendaTheme.semanticColors.background.critical
    is AlertType.Warning -> TiendaTheme.semanticColors.background.warning
    is AlertType.Information -> TiendaTheme.semanticColors.background.information
    is AlertType.Success -> TiendaTheme.semanticColors.background.success
    is AlertType.Spotlight -> TiendaTheme.semanticColors.background.spotlight
}

/**
 * Color of the text on the action button, read from the onXButton entries, for example Success
 * reads text.onSuccessButton.
 */
@Composable
fun AlertType.getActionButtonTextColor(): Color = when (this) {
    is AlertType.Critical -> TiendaTheme.semanticColors.text.onCriticalButton
    is AlertType.Warning -> TiendaTheme.semanticColors.text.onWarningButton
    is AlertType.Information -> TiendaTheme.semanticColors.text.onInformationButton
    is AlertType.Success -> TiendaTheme.semanticColors.text.onSuccessButton
    is AlertType.Spotlight -> TiendaTheme.semanticColors.text.onSpotlightButton
}

/**
 * Body text color, for example Warning reads text.warning.
 */
@Composable
fun AlertType.getTextColor(): Color = when (this) {
    is AlertType.Critical -> TiendaTheme.semanticColors.text.critical
    is AlertType.Warning -> TiendaTheme.semanticColors.text.warning
    is AlertType.Information -> TiendaTheme.semanticColors.text.information
    is AlertType.Success -> TiendaTheme.semanticColors.text.success
    is AlertType.Spotlight -> TiendaTheme.semanticColors.text.spotlight
}

/**
 * Returns the same color as getTextColor for every case. It is a separate mapping, so changing one
 * leaves the other unchanged.
 */
@Composable
fun AlertType.getCloseButtonTextColor(): Color = when (this) {
    is AlertType.Critical -> TiendaTheme.semanticColors.text.critical
    is AlertType.Warning -> TiendaTheme.semanticColors.text.warning
    is AlertType.Information -> TiendaTheme.semanticColors.text.information
    is AlertType.Success -> TiendaTheme.semanticColors.text.success
    is AlertType.Spotlight -> TiendaTheme.semanticColors.text.spotlight
}

/**
 * Outline color from the border group, one entry per case.
 */
@Composable
fun AlertType.getBorderColor(): Color = when (this) {
    is AlertType.Critical -> TiendaTheme.semanticColors.border.critical
    is AlertType.Warning -> TiendaTheme.semanticColors.border.warning
    is AlertType.Information -> TiendaTheme.semanticColors.border.information
    is AlertType.Success -> TiendaTheme.semanticColors.border.success
    is AlertType.Spotlight -> TiendaTheme.semanticColors.border.spotlight
}

/**
 * Fill of the action button, from the button group.
 */
@Composable
fun AlertType.getActionButtonColor(): Color = when (this) {
    is AlertType.Critical -> TiendaTheme.semanticColors.button.critical
    is AlertType.Warning -> TiendaTheme.semanticColors.button.warning
    is AlertType.Information -> TiendaTheme.semanticColors.button.information
    is AlertType.Success -> TiendaTheme.semanticColors.button.success
    is AlertType.Spotlight -> TiendaTheme.semanticColors.button.spotlight
}

/**
 * Tint from the icon group, one entry per case.
 */
@Composable
fun AlertType.getIconColor(): Color = when (this) {
    is AlertType.Critical -> TiendaTheme.semanticColors.icon.critical
    is AlertType.Warning -> TiendaTheme.semanticColors.icon.warning
    is AlertType.Information -> TiendaTheme.semanticColors.icon.information
    is AlertType.Success -> TiendaTheme.semanticColors.icon.success
    is AlertType.Spotlight -> TiendaTheme.semanticColors.icon.spotlight
}

@DrawableRes
fun AlertType.getIcon(): Int = when (this) {
    is AlertType.Critical -> R.drawable.ic_warning_rounded_filled
    is AlertType.Warning -> R.drawable.ic_info_rounded_filled
    is AlertType.Information -> R.drawable.ic_info_rounded_filled
    is AlertType.Success -> R.drawable.ic_check_circle_rounded_filled
    is AlertType.Spotlight -> R.drawable.ic_automatic_ai_rounded_filled
}
