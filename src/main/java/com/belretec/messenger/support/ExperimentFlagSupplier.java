/*
 * Supplies the experiment flag's current value as a Boolean, querying the group supplier before
 * the flag is read.
 */
package com.belretec.messenger.support;

import java.util.List;

public final class ExperimentFlagSupplier implements ValueSupplier {
    @Override
    public final Object get() {
        List entries = FlagRegistry.ENTRIES;
        ExperimentFlagGroup.SUPPLIER.get();
        return (Boolean) ExperimentFlagDefinitions.FLAG.value();
    }
}
