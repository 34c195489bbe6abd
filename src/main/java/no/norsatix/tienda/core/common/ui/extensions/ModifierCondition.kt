package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.ui.Modifier

/**
 * Appends the modifier built by block only when condition holds. block starts from an empty
 * Modifier, so it may either chain on its receiver or return a new Modifier. Inline, so block may
 * read composable values such as the theme.
 */
inline fun Modifier.underCondition(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.block()) else this
