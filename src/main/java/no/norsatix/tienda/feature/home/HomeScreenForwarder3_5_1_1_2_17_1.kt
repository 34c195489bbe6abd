package no.norsatix.tienda.feature.home

import com.belretec.messenger.support.w81

internal class HomeScreenForwarder3_5_1_1_2_17_1(
    private val listEvents: (w81) -> Unit,
) : Function1<w81, Unit> {
    /**
     * Forwards every value unchanged to listEvents. Nothing is filtered or mapped here.
     */
    override fun invoke(it: w81): Unit = this@HomeScreenForwarder3_5_1_1_2_17_1.listEvents.invoke(it)
}
