/*
 * Provides two stepper callbacks as one no-argument function with nothing captured; kind 0 calls
 * one stepper handler and every other kind calls the other.
 */
package no.norsatix.tienda.core.common.ui.compose.components;

import kotlin.jvm.functions.Function0;

public final class StepperThunk implements Function0 {
    public final int kind;

    public StepperThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return StepperKt$Stepper$2.a();
            default:
                return StepperKt$Stepper$2.c();
        }
    }
}
