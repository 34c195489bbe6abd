/*
 * Three-argument function whose type decides how the arguments and the bound target are used. Type
 * 0 builds a ScopedCall, and 1 forwards a list and two ints to CameraUtil.pickFromList. Type 2
 * passes the Throwable to an ErrorCallback, and any other type releases a Releasable. Types 2 and
 * above return Unit and do not read the CoroutineContext.
 */
package com.belretec.messenger.support;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import no.norsatix.tienda.feature.products.barcode.ui.utils.CameraUtil;

public final class LambdaInvoker implements ThreeArgFunction {
    public final int type;
    public final Object target;

    public LambdaInvoker(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.type;
        Object receiver = this.target;
        switch (i) {
            case 0:
                CallScope scope = (CallScope) obj;
                // The third argument goes first into ScopedCall, ahead of the source and scope;
                // the second argument is not used.
                return new ScopedCall(obj3, (CallSource) receiver, scope);
            case 1:
                List list = (List) obj;
                int intValue = ((Integer) obj2).intValue();
                int intValue2 = ((Integer) obj3).intValue();
                return CameraUtil.pickFromList((CameraUtil) receiver, list, intValue, intValue2);
            case 2:
                Throwable th = (Throwable) obj;
                CoroutineContext coroutineContext = (CoroutineContext) obj3;
                ((ErrorCallback) receiver).invoke(th);
                return Unit.INSTANCE;
            default:
                // Release runs without checking the Throwable, so it happens whether or not an
                // error was passed.
                Throwable th2 = (Throwable) obj;
                Unit unit = (Unit) obj2;
                CoroutineContext coroutineContext2 = (CoroutineContext) obj3;
                ((Releasable) receiver).release();
                return Unit.INSTANCE;
        }
    }
}
