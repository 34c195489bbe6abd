/*
 * A composable body that emits one layout node and then the sheet content inside it. It resolves a
 * modifier, a measure policy, the composite key hash and the locals, and hands them to the
 * composer through q32.o and the LP setters. It then derives visibility from state and passes the
 * stored parameters to qj1.c and qj1.b.
 */
package com.belretec.messenger.support

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

class SheetContentLambda(val durationMillis: Long, val onClick: Function0<*>, val state: Ra2, val interactionSource: qd, val scope: CoroutineScope, val onValueChange: Function1<*, *>, val colors: Modifier, val elevation: Float, val shape: ca2, val contentColor: Long, val disabledColor: Long, val borderWidth: Float, val leadingContent: Function2<*, *, *>?, val trailingContent: Function2<*, *, *>?, val padding: TO) : Lambda(2), Function2<Any?, Any?, Any?> {
    public override fun invoke(
        composer: Any?,
        changed: Any?,
    ): Any? {
        val currentComposer = composer as Composer
        // When the low two bits of changed are 2 and z() returns true, only N() runs and nothing
        // below is emitted.
        if (((changed as Number).toInt() and 3) == 2 && (currentComposer as Composer).z()) {
            (currentComposer as Composer).N()
        } else {
            aQ.a
            val modifier = M62.a(oZ1.l(androidx.compose.foundation.layout.c.d(Mj1.a, 1.0f)), false, AT0.y0)
            val measurePolicy = Ov.e(w7.b, false)
            val compositeKeyHash = Zc3.w(currentComposer)
            val composerImpl = currentComposer as Composer
            val localMap = composerImpl.n()
            val materialized = ce3.K(currentComposer, modifier)
            val factory = LP.b
            // Throws unless composerImpl.a is a ki.
            if (composerImpl.a !is ki) {
                Zc3.z()
                throw NullPointerException()
            }
            composerImpl.X()
            // When O is true the node is created from the factory; otherwise g0() runs instead.
            if (composerImpl.O) {
                composerImpl.m(factory)
            } else {
                composerImpl.g0()
            }
            q32.o(currentComposer, measurePolicy, LP.g)
            q32.o(currentComposer, localMap, LP.f)
            val setCompositeKeyHash = LP.j
            // The key hash is written only when O is true or the stored J() value differs from it.
            if (composerImpl.O || composerImpl.J() != compositeKeyHash) {
                mC.x(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            q32.o(currentComposer, materialized, LP.d)
            // visible is false only when the value read from state.c.h is Sa2.Hidden.
            val visible = state.c.h.getValue() as Sa2 != Sa2.Hidden
            qj1.c(durationMillis, onClick, visible, currentComposer, 0)
            qj1.b(interactionSource, scope, onClick, onValueChange, colors, state, elevation, shape, contentColor, disabledColor, borderWidth, leadingContent, trailingContent, padding, currentComposer, 70, 0)
            composerImpl.r(true)
        }
        return Unit
    }
}
