/*
 * Stateless modifier element whose constructor ignores its ElementKey. fold hands this element
 * once to the operation, while matches and then defer to the shared ModifierElements helpers.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContextElement implements ModifierElement {
    public ContextElement(ElementKey elementKey) {
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final boolean matches(Function1 predicate) {
        return ModifierElements.matches(this, predicate);
    }

    @Override
    public final Modifier then(Modifier modifier) {
        return ModifierElements.then(this, modifier);
    }
}
