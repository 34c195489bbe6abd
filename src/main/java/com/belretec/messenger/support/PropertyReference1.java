/*
 * Base for property references with one receiver. invoke forwards to get. computeReflected asks
 * the Reflection factory for the property1 form, and getGetter returns the getter of that
 * reflected KProperty1.
 */
package com.belretec.messenger.support;

public abstract class PropertyReference1 extends PropertyReference implements KProperty1 {
    public PropertyReference1() {
    }

    @Override
    public KCallable computeReflected() {
        return Reflection.factory.property1(this);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public PropertyReference1(Object receiver) {
        super(receiver);
    }

    @Override
    public KProperty1Getter getGetter() {
        return ((KProperty1) getReflected()).getGetter();
    }

    public PropertyReference1(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
