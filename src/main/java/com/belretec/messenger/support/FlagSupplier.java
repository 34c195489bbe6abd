/*
 * Supplies the flag's current value as a Boolean, querying the group supplier before the flag is
 * read.
 */
package com.belretec.messenger.support;

import java.util.List;

public final class FlagSupplier implements ValueSupplier {
    @Override
    public final Object get() {
        List entries = FlagRegistry.ENTRIES;
        FlagGroup.SUPPLIER.get();
        return (Boolean) FlagDefinitions.FLAG.value();
    }
}
