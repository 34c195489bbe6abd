/*
 * Maps each application config to its user's id and forwards it downstream, emitting null whenever
 * the config has no user.
 */
package no.norsatix.tienda.feature.debug

import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.data.model.config.ApplicationConfig

internal class UserIdCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<ApplicationConfig> {
    override suspend fun emit(value: ApplicationConfig) {
        collector.emit(value.user?.id)
    }
}
