/*
 * Maps each LoopType constant's ordinal to a case number from 1 to 8 in the order listed, filled
 * once in the static initializer. Each assignment catches NoSuchFieldError separately, so a
 * constant absent at run time leaves its slot at 0 without stopping the rest.
 */
package com.belretec.messenger.support;

public abstract class LoopTypeSwitchMap {

    /**
     * Sized from LoopType.values(), so any unlisted constant reads 0; WHILE always reads 8.
     */
    public static final int[] $SwitchMap$com$dixa$messenger$support$LoopType = new int[LoopType.values().length];

    static {
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.FOR_IN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.FOR_IN_CONST.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.FOR_IN_LET.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.FOR_LET.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.FOR_OF.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.FOR_OF_CONST.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.FOR_OF_LET.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$dixa$messenger$support$LoopType[LoopType.WHILE.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
    }
}
