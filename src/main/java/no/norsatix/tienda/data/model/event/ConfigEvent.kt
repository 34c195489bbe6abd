package no.norsatix.tienda.data.model.event

sealed class ConfigEvent<out T> : AppEvent<T>() {
    /**
     * Asks for the configuration to be loaded again; the result tells whether it succeeded.
     */
    data class ReInit(val reloadRemoteConfig: Boolean) : ConfigEvent<Boolean>()
}
