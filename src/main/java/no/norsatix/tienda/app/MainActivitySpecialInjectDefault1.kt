/*
 * Resolves an AnalyticsHelper for a ComponentCallbacks owner each time invoke runs, passing the
 * stored qualifier and parameters factory to the lookup.
 */
package no.norsatix.tienda.app

import android.content.ComponentCallbacks
import com.belretec.messenger.support.aB0
import com.belretec.messenger.support.rT1
import kotlin.jvm.internal.Lambda
import no.norsatix.tienda.analytics.AnalyticsHelper
import org.jetbrains.annotations.NotNull
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class `MainActivity$special$$inlined$inject$default$1`(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?,
) : Lambda<AnalyticsHelper>(0), Function0<AnalyticsHelper> {
    @NotNull
    override fun invoke(): AnalyticsHelper = aB0.F(thisInject).get(
        rT1.a.b(AnalyticsHelper::class.java), qualifier, parameters as (() -> ParametersHolder)?
    ) as AnalyticsHelper
}
