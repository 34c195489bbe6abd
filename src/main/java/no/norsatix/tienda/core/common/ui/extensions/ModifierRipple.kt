package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier

/**
 * Clickable with the material ripple; bounded = false lets the ripple spread beyond the bounds
 * (round icon buttons).
 */
fun Modifier.clickableRipple(bounded: Boolean = true, onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = ripple(bounded = bounded), onClick = onClick)

/**
 * Tap and, when onLongClick is given, long press, with the material ripple.
 */
fun Modifier.combinedRippleClickable(onClick: () -> Unit, onLongClick: (() -> Unit)? = null): Modifier =
    combinedClickable(interactionSource = null, indication = ripple(), onLongClick = onLongClick, onClick = onClick)
