package no.norsatix.tienda.app

import android.content.ComponentCallbacks
import com.belretec.messenger.support.LB1
import com.belretec.messenger.support.S01
import com.belretec.messenger.support.aB0
import com.belretec.messenger.support.fO1
import com.belretec.messenger.support.rT1
import no.norsatix.tienda.analytics.AnalyticsHelper
import org.jetbrains.annotations.NotNull

class `MainActivity$special$$inlined$inject$default$1`(
    private val thisInject: ComponentCallbacks,
    private val qualifier: fO1?,
    private val parameters: Function0<*>?,
) : S01<AnalyticsHelper>(0), Function0<AnalyticsHelper> {
    /**
     * Each invoke repeats the AnalyticsHelper lookup for thisInject with qualifier and parameters.
     * A result of another type fails the cast.
     */
    @NotNull
    override fun invoke(): AnalyticsHelper = aB0.F(thisInject).get(
        rT1.a.b(AnalyticsHelper::class.java), qualifier, parameters as (() -> LB1)?
    ) as AnalyticsHelper
}
