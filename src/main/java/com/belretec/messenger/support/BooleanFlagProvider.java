package com.belretec.messenger.support;

import java.util.List;

public final class BooleanFlagProvider implements ValueSupplier {
    @Override
    public final Object getFlagValue() {
        // Touch the shared flag state before reading the value
        List list = FlagDefinitions.ALL;
        // The returned context is discarded; only the access itself happens here.
        FlagContext.contextRef.get();
        // Throws if the source yields null or a non-Boolean.
        boolean booleanValue = ((Boolean) FlagSource.instance.read()).booleanValue();
        return Boolean.valueOf(booleanValue);
    }
}
