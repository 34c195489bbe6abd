/*
 * Value wrapper around a single packed long that describes a text size. The unit index in the high
 * half selects an entry of TYPES, which the static block builds as unspecified, sp and em in that
 * order, while the low half carries the float. The static helpers work on raw longs, and the
 * instance methods pass packedValue to them.
 */
package com.belretec.messenger.support;

public final class TextUnit {
    public static final TextUnitCompanion Companion = new TextUnitCompanion(null);
    public static final TextUnitType[] TYPES;
    public static final long UNSPECIFIED;
    public final long packedValue;

    static {
        TextUnitType unspecifiedType = new TextUnitType(0L);
        long sp = TextUnitType.SP;
        TextUnitType spType = new TextUnitType(sp);
        long em = TextUnitType.EM;
        TYPES = new TextUnitType[]{unspecifiedType, spType, new TextUnitType(em)};
        UNSPECIFIED = TextUnitPacking.pack(0L, Float.NaN);
    }

    public TextUnit(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final boolean equalsImpl(long packed, long other) {
        return packed == other;
    }

    // The unit type is kept in bits 32..39 of the packed value.
    public static final long getRawType(long packed) {
        // An index above 2 throws ArrayIndexOutOfBoundsException; for example, 0x0000000140A00000L
        // has index 1 and yields the sp type.
        return TYPES[(int) ((packed & 0xff00000000L) >>> 32)].type;
    }

    // The value is kept as float bits in the lower 32 bits.
    public static final float getValue(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xffffffffL));
    }

    public static int hashCodeImpl(long packed) {
        // XOR folds the high and low halves together, the same way Long.hashCode combines them.
        return (int) (packed ^ packed >>> 32);
    }

    /**
     * For example, 0x0000000140A00000L reads as sp with float bits 0x40A00000 and formats as
     * "5.0.sp"; an unspecified type prints "Unspecified" whatever the value.
     */
    public static String formatPacked(long packed) {
        long type = getRawType(packed);
        String s;
        if (TextUnitType.equalsImpl(type, 0L)) {
            s = "Unspecified";
        } else {
            if (TextUnitType.equalsImpl(type, TextUnitType.SP)) {
                s = getValue(packed) + ".sp";
            } else {
                s = TextUnitType.equalsImpl(type, TextUnitType.EM) ? getValue(packed) + ".em" : "Invalid";
            }
        }
        return s;
    }

    @Override
    public final boolean equals(Object o) {
        boolean isTextUnit = o instanceof TextUnit;
        boolean result = false;
        if (isTextUnit) {
            long otherValue = ((TextUnit) o).packedValue;
            // Raw bits are compared, so two NaN values with identical bits are equal, unlike with
            // float ==.
            if (this.packedValue == otherValue) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return hashCodeImpl(packedValue);
    }

    @Override
    public final String toString() {
        return formatPacked(packedValue);
    }
}
