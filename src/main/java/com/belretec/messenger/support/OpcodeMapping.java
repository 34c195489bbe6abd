/*
 * Lookup table from each Opcode's ordinal to a fixed case number from 1 to 13, in the usual form
 * of a Java enum switch map. The static block fills it once when the class loads, and any Opcode
 * whose ordinal is not listed keeps the 0 it got at array creation, so a switch reading the table
 * falls to its default for it.
 */
package com.belretec.messenger.support;

public abstract class OpcodeMapping {
    /**
     * Sized from Opcode.values() when the class loads, so it has one slot per constant and
     * ordinals index it directly.
     */
    public static final int[] $SwitchMap$com$dixa$messenger$ofs$Opcode = new int[Opcode.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing from the runtime Opcode
        // raises NoSuchFieldError for that entry alone and the rest are still filled.
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.ASSIGN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.CONST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.CREATE_ARRAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.CREATE_OBJECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.EXPRESSION_LIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.GET.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.GET_INDEX.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.GET_PROPERTY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.NULL.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.SET_PROPERTY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.TYPEOF.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.UNDEFINED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dixa$messenger$ofs$Opcode[Opcode.VAR.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
