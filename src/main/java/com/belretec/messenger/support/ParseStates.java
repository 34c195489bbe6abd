package com.belretec.messenger.support;

public abstract class ParseStates {
    public static final StateSymbol STATE_REG = new StateSymbol("STATE_REG");
    public static final StateSymbol STATE_COMPLETED = new StateSymbol("STATE_COMPLETED");
    public static final StateSymbol STATE_CANCELLED = new StateSymbol("STATE_CANCELLED");
    public static final StateSymbol NO_RESULT = new StateSymbol("NO_RESULT");
    public static final StateSymbol PARAM_CLAUSE_0 = new StateSymbol("PARAM_CLAUSE_0");
}
