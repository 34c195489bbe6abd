/*
 * Function that maps a Class to a Name built from its simple name, or to null when that simple
 * name is not a valid identifier; INSTANCE is a shared one-argument instance.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.name.Name;

import kotlin.jvm.functions.Function1;

public final class SimpleNameMapper extends Lambda implements Function1 {
    public static final SimpleNameMapper INSTANCE = new SimpleNameMapper(1);

    public SimpleNameMapper(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String simpleName = ((Class) obj).getSimpleName();
        return Name.isValidIdentifier(simpleName) ? Name.identifier(simpleName) : null;
    }
}
