/*
 * Function reference to ItemViewHolder's one-View constructor, shared through FACTORY; each invoke
 * casts its argument to View and returns a new ItemViewHolder.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewHolderFactory extends FunctionReferenceImpl implements Function1 {

    /**
     * Arguments give arity 1, the owning class, the constructor name and its JVM descriptor taking
     * a View and returning void.
     */
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory(1, ItemViewHolder.class, "<init>", "<init>(Landroid/view/View;)V", 0);

    @Override
    public final Object invoke(Object p0) {
        View view = (View) p0;
        return new ItemViewHolder(view);
    }

    public ViewHolderFactory(int v, Class aClass, String name, String desc, int flag) {
        super(v, aClass, name, desc, flag);
    }
}
