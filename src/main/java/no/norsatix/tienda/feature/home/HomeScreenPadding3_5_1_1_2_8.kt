package no.norsatix.tienda.feature.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing

/**
 * Stateless, so the result depends only on modifier. Composer and changed are never read. Differs
 * from the _7 object only in Spacing.spaceL.
 */
internal object HomeScreenPadding3_5_1_1_2_8 : Function3<Modifier, Composer?, Int, Modifier> {
    // Bottom-only padding; the mask 7 leaves start, top and end at their defaults
    override fun invoke(
        modifier: Modifier,
        composer: Composer?,
        changed: Int,
    ): Modifier = modifier.padding(bottom = Spacing.spaceL)
}
