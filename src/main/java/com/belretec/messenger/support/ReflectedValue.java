package com.belretec.messenger.support;

public final class ReflectedValue extends PropertyReferenceBase {
    public final int $arity;

    public ReflectedValue(int i, Object obj, Class cls, String str, String str2, int i2) {
        this.$arity = i2;
        super(obj, cls, str, str2, i);
    }

    @Override
    public final Object get() {
        int i = this.$arity;
        switch (i) {
            case 0:
                return ((ValueHolder) this.receiver).getValue();
            case 1:
                return ((ValueHolder) this.receiver).getValue();
            case 2:
                return ((ValueHolder) this.receiver).getValue();
            case 3:
                return this.receiver.getClass().getSimpleName();
            default:
                return ((ValueHolder) this.receiver).getValue();
        }
    }
}
