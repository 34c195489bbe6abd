package no.norsatix.tienda.feature.home

import androidx.compose.foundation.layout.padding
import com.belretec.messenger.support.Pj1
import com.belretec.messenger.support.RP
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.xy0

/**
 * Stateless, so the result depends only on modifier. Composer and changed are never read. Differs
 * from the _7 object only in Spacing.spaceL.
 */
internal object HomeScreenPadding3_5_1_1_2_8 : xy0<Pj1, RP?, Int, Pj1> {
    // Bottom-only padding; the mask 7 leaves start, top and end at their defaults
    override fun invoke(
        modifier: Pj1,
        composer: RP?,
        changed: Int,
    ): Pj1 = modifier.padding(bottom = Spacing.spaceL)
}
