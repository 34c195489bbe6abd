package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A gap of [size] in both directions, so it spaces items in a Row as well as in a Column.
 */
@Composable
fun Spacer(size: Dp) {
    Spacer(modifier = Modifier.size(size))
}

/**
 * Takes all the width the other children of the Row leave, pushing what follows to the end.
 */
@Composable
fun RowScope.SpaceFiller() {
    Spacer(modifier = Modifier.weight(1f))
}
