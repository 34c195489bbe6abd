/*
 * Runs as a suspend lambda that turns the drawable held by drawableResult into a bitmap, passes it
 * through the transformations list and wraps the result in a new Mh0. The work is a resumable
 * state machine: label 0 starts fresh, and label 1 resumes after a transformation, restoring the
 * index, count, list, config and scope that were saved in the fields before suspending. invoke
 * builds a new instance through create on each call.
 */
package com.belretec.messenger.support

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope

class BitmapTransformCoroutine(val context: Uh0, val drawableResult: Mh0, val sizeSpec: uw1, val transformations: List<*>, val cache: ok0, val holder: SI0, continuation: OU?) : Cm2(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * These fields hold state across a suspension: index is the position being transformed,
     * itemCount is the list size and label is the resume point.
     */
    var index: Int = 0
    var itemCount: Int = 0
    var label: Int = 0
    var receiver: Any? = null
    var items: List<*>? = null
    var transformConfig: uw1? = null

    override fun create(value: Any?, continuation: OU?): OU {
        val component = BitmapTransformCoroutine(this.context, this.drawableResult, this.sizeSpec, this.transformations, this.cache, this.holder, continuation)
        component.receiver = value
        return component
    }

    override fun invoke(receiver: Any?, second: Any?): Any? {
        return (this.create(receiver as CoroutineScope, second as OU) as BitmapTransformCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val state = label
        val drawableComponent = drawableResult
        val count: Int
        val config: uw1
        val list: List<*>
        val scope: CoroutineScope
        var bitmap: Bitmap
        val position: Int
        // On resume, result is the bitmap produced for the saved index, so work continues at the
        // next position.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            count = itemCount
            val previous = index
            config = transformConfig as uw1
            list = items as List<*>
            scope = receiver as CoroutineScope
            nX1.b(result)
            bitmap = result as Bitmap
            WY.s(scope.coroutineContext)
            position = previous + 1
        } else {
            nX1.b(result)
            scope = receiver as CoroutineScope
            Uh0.d
            val drawable: Drawable = drawableComponent.a
            config = sizeSpec
            if (drawable is BitmapDrawable) {
                bitmap = drawable.bitmap
                val bitmapConfig = bitmap.config
                // A bitmap with no config is checked as ARGB_8888. It is reused only when rj.r
                // accepts its config against f.a; otherwise Fc1.u redraws the drawable using the
                // size spec fields.
                if (!rj.r(bitmapConfig ?: Bitmap.Config.ARGB_8888, f.a)) {
                    bitmap = Fc1.u(drawable, config.b, config.d, config.e, config.f_2)
                }
            } else {
                bitmap = Fc1.u(drawable, config.b, config.d, config.e, config.f_2)
            }
            list = transformations
            count = list.size
            position = 0
        }
        // With an empty transformations list, count is 0, so the fresh bitmap is returned at once,
        // wrapped with holder's resources and drawableResult's other three values.
        if (position >= count) {
            val resources: Resources = holder.a.resources
            val output = BitmapDrawable(resources, bitmap)
            return Mh0(output, drawableComponent.b, drawableComponent.c, drawableComponent.d)
        }
        // No transformation can be applied: a non-null entry fails the cast, a null entry fails the call.
        if (list[position] != null) {
            throw ClassCastException()
        }
        config.d
        receiver = scope
        items = list
        transformConfig = config
        index = position
        itemCount = count
        label = 1
        throw NullPointerException()
    }
}
