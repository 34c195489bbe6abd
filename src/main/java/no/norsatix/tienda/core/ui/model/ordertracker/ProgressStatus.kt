package no.norsatix.tienda.core.ui.model.ordertracker

import androidx.annotation.DrawableRes
import no.norsatix.tienda.R

/**
 * What the middle of the progress ring shows: loading dots, or an icon.
 */
sealed class ProgressStatus {
    data object Loading : ProgressStatus()

    sealed class ProgressIconStatus(@DrawableRes val iconDrawableResource: Int) : ProgressStatus()

    data object Checked : ProgressIconStatus(R.drawable.ic_check_rounded_filled)

    data object Error : ProgressIconStatus(R.drawable.ic_warning_rounded_filled)
}
