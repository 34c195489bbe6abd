package no.norsatix.tienda.core.common.ui.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing

/**
 * A message for the screen's snackbar host, optionally with an [icon] before the text.
 */
sealed class TiendaSnackBarUiModel {
    abstract val message: String

    @get:DrawableRes
    abstract val icon: Int?

    /** A plain notice, such as a failure. */
    data class Regular(
        override val message: String,
        @DrawableRes override val icon: Int? = null,
    ) : TiendaSnackBarUiModel()

    /** A confirmation that something worked. */
    data class Success(
        override val message: String,
        @DrawableRes override val icon: Int? = null,
    ) : TiendaSnackBarUiModel()
}

/** Carries the model to [TiendaSnackBarHost], which draws its icon. */
private class TiendaSnackBarVisuals(val model: TiendaSnackBarUiModel) : SnackbarVisuals {
    override val message: String get() = model.message
    override val actionLabel: String? get() = null
    override val withDismissAction: Boolean get() = false
    override val duration: SnackbarDuration get() = SnackbarDuration.Short
}

/**
 * Shows [model] in [hostState] and suspends until it is dismissed.
 */
suspend fun showTiendaSnackBar(hostState: SnackbarHostState, model: TiendaSnackBarUiModel) {
    hostState.showSnackbar(TiendaSnackBarVisuals(model))
}

/**
 * The snackbar host of a screen: each snackbar shows its model's icon, if any, and its message.
 */
@Composable
fun TiendaSnackBarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    SnackbarHost(hostState = hostState, modifier = modifier) { data ->
        val icon = (data.visuals as? TiendaSnackBarVisuals)?.model?.icon
        Snackbar {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (icon != null) Icon(painter = painterResource(icon), contentDescription = null)
                Text(text = data.visuals.message)
            }
        }
    }
}
