/*
 * Modifier element that carries a ModifierState and hands its inspection-info function up to
 * InspectableBase. Folding passes this element straight to the combining function, while any and
 * then defer to ToStringHelper.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class FunctionModifier extends InspectableBase implements ModifierElement {
    public final ModifierState state;

    public FunctionModifier(@NotNull Function1<? super InspectionInfo, Unit> function1, @NotNull ModifierState state) {
        super(function1);
        this.state = state;
    }


    @Override
    public final boolean any(Function1 function1) {
        return ToStringHelper.any(this, function1);
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        // Only this single element is given to function2, with obj as the value accumulated so
        // far.
        return function2.invoke(obj, this);
    }

    @Override
    public final UiModifier then(UiModifier modifier) {
        return ToStringHelper.then(this, modifier);
    }
}
