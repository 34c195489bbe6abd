package com.belretec.messenger.support;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesModifierNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ConsumerModifier extends Modifier.Node implements FocusPropertiesModifierNode {
    /**
     * The field is mutable, so the block can be swapped after creation. applyFocusProperties always uses the
     * current block.
     */
    public Function1 block;

    public ConsumerModifier(@NotNull Function1<? super FocusProperties, Unit> function) {
        this.block = function;
    }

    @Override
    public final void applyFocusProperties(FocusProperties receiver) {
        this.block.invoke(receiver);
    }
}
