/*
 * Invoking this Function0 calls retry on the held HomeComponentViewModel; nothing else happens.
 */
package no.norsatix.tienda.feature.home

internal class HomeScreenRetry3_5_1_1_2_22_1(
    private val viewModel: HomeComponentViewModel,
) : Function0<Unit> {
    override fun invoke() {
        this@HomeScreenRetry3_5_1_1_2_22_1.viewModel.retry()
    }
}
