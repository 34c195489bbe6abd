/*
 * Packs the arguments of one composable call into a Function2 so it can run later with a Composer
 * and an int. Each constructor fixes the mode and stores three arguments plus an owner lambda in
 * the slots that mode's branch reads. invoke casts them back and calls the matching composable
 * with the Composer and flags derived from the stored flags. Any mode other than 0 to 4 reaches
 * the slider branch.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapperLambda extends LambdaBase implements Function2 {
    /**
     * Selects the branch in invoke; the typed constructors set it to 1, 2 or 5, and the last
     * constructor sets it to the caller's value.
     */
    public final int mode;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Content lambda passed last to each target composable, cast to the type that mode expects.
     */
    public final FunctionType owner;
    /**
     * Changed-flags bits from the enclosing call; invoke derives the flags it passes on from
     * these.
     */
    public final int flags;

    public ComposeWrapperLambda(ComposableContent content, Object p0, Object p1, Object p2, int flags) {
        super(2);
        this.mode = 1;
        this.owner = content;
        this.arg1 = p0;
        this.arg2 = p1;
        this.arg3 = p2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int changedFlags;
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // The second argument is unboxed and dropped, so it must be a Number; the low bit
                // is OR-ed into the stored flags before updateChangedFlags.
                changedFlags = ComposeFlagsKt.updateChangedFlags(this.flags | 1);
                BasicDialogKt.BasicDialog((Function0<Unit>) this.arg1, (Modifier) this.arg2, (DisplayOptions) this.arg3, (ComposableContent) this.owner, composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                // Unlike the other branches, this one ORs the low bit onto the updated flags, not
                // into the stored flags before updating.
                changedFlags = ComposeFlagsKt.updateChangedFlags(this.flags) | 1;
                ((ComposableContent) this.owner).render(this.arg1, this.arg2, this.arg3, composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 2: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                changedFlags = ComposeFlagsKt.updateChangedFlags(this.flags | 1);
                // The state sits in arg3 because the DismissibleState constructor stores it there,
                // and it is passed first.
                DismissibleKt.Dismissible((DismissibleState) this.arg3, (Function0<Unit>) this.arg1, (Modifier) this.arg2, (Function1) this.owner, composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 3: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                changedFlags = ComposeFlagsKt.updateChangedFlags(this.flags | 1);
                PermissionChecker.PermissionContent((PermissionState) this.arg1, (Modifier) this.arg2, (PermissionStyle) this.arg3, (Function2) this.owner, composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 4: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                changedFlags = ComposeFlagsKt.updateChangedFlags(this.flags | 1);
                ButtonRowKt.ButtonRow((Function0<Unit>) this.arg1, (RowSpacing) this.arg2, (ButtonPalette) this.arg3, (ComposableContent) this.owner, composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                Composer composer = (Composer) p0;
                ((Number) p1).intValue();
                changedFlags = ComposeFlagsKt.updateChangedFlags(this.flags | 1);
                // Mode 5 from the slider constructor lands here, as does any other unmatched mode.
                // That constructor puts the Modifier in arg2 and the range in arg1, which matches
                // this argument order.
                ValueSliderKt.ValueSlider((Modifier) this.arg2, (SliderRange) this.arg1, (Function1<? super Float, Unit>) this.arg3, (ComposableContent) this.owner, composer, changedFlags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }

    public ComposeWrapperLambda(DismissibleState state, Function0<Unit> p0, Modifier p1, Function1 p2, int flags) {
        super(2);
        this.mode = 2;
        this.arg3 = state;
        this.arg1 = p0;
        this.arg2 = p1;
        this.owner = (LambdaBase) p2;
        this.flags = flags;
    }

    public ComposeWrapperLambda(Modifier p0, SliderRange p1, Function1<? super Float, Unit> p2, ComposableContent content, int flags) {
        super(2);
        this.mode = 5;
        this.arg2 = p0;
        this.arg1 = p1;
        this.arg3 = p2;
        this.owner = content;
        this.flags = flags;
    }

    /**
     * General constructor: the mode comes from the last argument. Modes 0, 3 and 4 can only be
     * built this way.
     */
    public ComposeWrapperLambda(Function0<Unit> function0, Object object1, Object object2, Function2<? super Composer, ? super Integer, Unit> owner, int flags, int i) {
        super(2);
        this.mode = i;
        this.arg1 = function0;
        this.arg2 = object1;
        this.arg3 = object2;
        this.owner = owner;
        this.flags = flags;
    }
}
