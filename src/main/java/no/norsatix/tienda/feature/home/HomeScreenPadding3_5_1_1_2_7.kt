package no.norsatix.tienda.feature.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing

/**
 * Stateless, so the result depends only on modifier. Composer and changed are never read. Differs
 * from the _8 object only in Spacing.spaceS.
 */
internal object HomeScreenPadding3_5_1_1_2_7 : Function3<Modifier, Composer?, Int, Modifier> {
    // Bottom-only padding; the mask 7 leaves start, top and end at their defaults
    override fun invoke(
        modifier: Modifier,
        composer: Composer?,
        changed: Int,
    ): Modifier = modifier.padding(bottom = Spacing.spaceS)
}
