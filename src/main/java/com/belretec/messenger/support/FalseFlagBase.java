package com.belretec.messenger.support;

/**
 * Passes false to BooleanOption and adds nothing else.
 */
public final class FalseFlagBase extends BooleanOption {
    public FalseFlagBase() {
        super(false);
    }
}
