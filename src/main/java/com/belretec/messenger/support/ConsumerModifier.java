package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ConsumerModifier extends ModifierNode implements ScopeConsumer {
    /**
     * The field is mutable, so the block can be swapped after creation. applyTo always uses the
     * current block.
     */
    public Function1 block;

    public ConsumerModifier(@NotNull Function1<? super ConsumerScope, Unit> function) {
        this.block = function;
    }

    @Override
    public final void applyTo(ScopeReceiver receiver) {
        this.block.invoke(receiver);
    }
}
