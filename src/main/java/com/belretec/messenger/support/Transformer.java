package com.belretec.messenger.support;

/**
 * An interface for a function that transforms the input to an output.
 */
public interface Transformer {
    /**
     * Has a single abstract method, so a lambda can implement it.
     */
    Object apply(Object input);
}
