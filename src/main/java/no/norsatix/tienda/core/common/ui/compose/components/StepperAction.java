/*
 * Binds a count, a change callback and a mutable int holder into a no-argument function for a
 * stepper. Kind 0 and every other kind call two different stepper handlers with the same three
 * values, so one class serves both stepper actions.
 */
package no.norsatix.tienda.core.common.ui.compose.components;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StepperAction implements Function0 {
    public final int kind;
    /**
     * Copied once at construction, so every invoke passes this same count even after the holder's
     * value has changed.
     */
    public final int count;
    public final Function1 onChange;
    public final MutableIntState holder;

    public StepperAction(int count, MutableIntState holder, Function1 onChange, int kind) {
        this.kind = kind;
        this.count = count;
        this.onChange = onChange;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Function1 onChange = this.onChange;
                    MutableIntState holder = this.holder;
                    return StepperKt$Stepper$2.d(count, onChange, holder);
                }
            default:
                {
                    Function1 onChange = this.onChange;
                    MutableIntState holder = this.holder;
                    return StepperKt$Stepper$2.e(count, onChange, holder);
                }
        }
    }
}
