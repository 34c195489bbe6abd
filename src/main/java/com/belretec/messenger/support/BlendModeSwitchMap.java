/*
 * Builds a lookup table from each android.graphics.BlendMode constant's ordinal to a fixed case
 * number from 1 to 29, so switch code can branch on stable small integers instead of ordinals that
 * depend on the enum's declaration order. The table is filled once in the static initializer and
 * exposed through one public field. Each assignment sits in its own try block catching
 * NoSuchFieldError, so a constant missing from the runtime's BlendMode leaves its slot at 0 and
 * the remaining mappings are still filled.
 */
package com.belretec.messenger.support;

import android.graphics.BlendMode;

public abstract class BlendModeSwitchMap {
    /**
     * Indexed by BlendMode ordinal; a value of 0 means the constant has no case number, which is
     * also what any constant not listed below reads. Example: BlendMode.SRC always reads 2,
     * whatever its ordinal is.
     */
    public static final int[] $SwitchMap$android$graphics$BlendMode;

    static {
        // Sized to the runtime enum's constant count, so every ordinal is a valid index even if
        // the platform adds constants.
        int[] iArr = new int[BlendMode.values().length];
        // The case numbers 1 to 29 follow the order of these blocks, not the enum's ordinals.
        try {
            iArr[BlendMode.CLEAR.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SRC.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.DST.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SRC_OVER.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.DST_OVER.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SRC_IN.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.DST_IN.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SRC_OUT.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.DST_OUT.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SRC_ATOP.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.DST_ATOP.ordinal()] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.XOR.ordinal()] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.PLUS.ordinal()] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.MODULATE.ordinal()] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SCREEN.ordinal()] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.OVERLAY.ordinal()] = 16;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.DARKEN.ordinal()] = 17;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.LIGHTEN.ordinal()] = 18;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.COLOR_DODGE.ordinal()] = 19;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.COLOR_BURN.ordinal()] = 20;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.HARD_LIGHT.ordinal()] = 21;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SOFT_LIGHT.ordinal()] = 22;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.DIFFERENCE.ordinal()] = 23;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.EXCLUSION.ordinal()] = 24;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.MULTIPLY.ordinal()] = 25;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.HUE.ordinal()] = 26;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.SATURATION.ordinal()] = 27;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.COLOR.ordinal()] = 28;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[BlendMode.LUMINOSITY.ordinal()] = 29;
        } catch (NoSuchFieldError unused) {
        }
        // The field is set once, after every slot has been filled.
        $SwitchMap$android$graphics$BlendMode = iArr;
    }
}
