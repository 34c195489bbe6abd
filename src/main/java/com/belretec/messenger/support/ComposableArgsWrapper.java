/*
 * Holds the arguments of one container call so the call can be repeated: invoking it with a
 * composer runs ContainerComposables.container again with the stored content, colors, elevation
 * and shape.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableArgsWrapper extends LambdaBase implements Function2 {

    public final Function2 content;
    public final long containerColor;
    public final long contentColor;
    public final float elevation;
    public final Shape shape;
    public final int changedFlags;

    public ComposableArgsWrapper(Function2 content, long containerColor, long contentColor, float elevation, Shape shape, int changedFlags) {
        super(2);
        this.content = content;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.shape = shape;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Sets the lowest bit of the stored flags before passing them to updateChangedFlags; for
        // example, stored 6 becomes 7.
        int updatedFlags = ChangedFlags.updateChangedFlags(this.changedFlags | 1);
        Shape shape = this.shape;
        long containerColor = this.containerColor;
        long contentColor = this.contentColor;
        // The stored fields are passed in their declared roles, with the composer and the updated
        // flags last.
        ContainerComposables.container(content, containerColor, contentColor, elevation, shape, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
