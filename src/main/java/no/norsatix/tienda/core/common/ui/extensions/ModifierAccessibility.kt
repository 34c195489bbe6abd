package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics

/**
 * Keeps the element out of the accessibility tree, so TalkBack skips it. Used where a parent
 * already announces the same content or action.
 */
fun Modifier.hideFromTalkBack(): Modifier = semantics { hideFromAccessibility() }
