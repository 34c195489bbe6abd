/*
 * Handles a NetworkResponse.Failure from the configuration cloud flow for the stored
 * ConfigurationDataSource; mode 0 calls the primary failure handler and any other value the
 * secondary one.
 */
package no.norsatix.tienda.data.repository.configuration;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.api.base.NetworkResponse;

public final class ConfigurationFailureHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    public final ConfigurationDataSource source;

    public ConfigurationFailureHandler(ConfigurationDataSource configurationDataSource, int mode) {
        this.mode = mode;
        this.source = configurationDataSource;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // Both branches get the same source, so the two modes differ only in which handler
                // receives the failure.
                return ConfigurationDataSource$cloudFlow$1.handleFailure(this.source, (NetworkResponse.Failure) obj);
            default:
                return ConfigurationDataSource$cloudFlow$1.handleSecondaryFailure(this.source, (NetworkResponse.Failure) obj);
        }
    }
}
