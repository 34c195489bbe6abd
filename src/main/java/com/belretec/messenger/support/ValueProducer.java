/*
 * Subclasses implement produce; by default onEvent ignores events and accept allows any value.
 */
package com.belretec.messenger.support;

public abstract class ValueProducer<T> {
    public void onEvent(T event) {
    }

    public abstract T produce();

    public boolean accept(T value) {
        return true;
    }
}
