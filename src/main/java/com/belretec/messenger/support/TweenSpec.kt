/*
 * Describes a finite tween of a FloatSeries that runs durationMillis after delayMillis, 300 and 0
 * by default. Value and velocity queries go to one VectorizedAnimation built at construction.
 */
package com.belretec.messenger.support

class TweenSpec(
    @JvmField val durationMillis: Int = 300,
    @JvmField val delayMillis: Int = 0,
    easing: EasingCurve = Easings.DEFAULT
) : DurationAnimationSpec {

    override val isInfinite: Boolean
        get() = false

    val animation: VectorizedAnimation<FloatSeries> = VectorizedAnimation(FloatTweenCore<FloatSeries>(this.durationMillis, this.delayMillis, easing))

    override fun getValueFromNanos(playTimeNanos: Long, start: FloatSeries, end: FloatSeries, initialVelocity: FloatSeries): FloatSeries {
        return this.animation.getValueFromNanos(playTimeNanos, start, end, initialVelocity)
    }

    override fun getEndValue(start: FloatSeries, end: FloatSeries, initialVelocity: FloatSeries): FloatSeries {
        // The end value is the value at the total play time, delay included; with the defaults
        // that is 300,000,000 ns.
        return this.animation.getValueFromNanos(getDurationNanos(start, end, initialVelocity), start, end, initialVelocity)
    }

    override fun getVelocityFromNanos(playTimeNanos: Long, start: FloatSeries, end: FloatSeries, initialVelocity: FloatSeries): FloatSeries {
        return this.animation.getVelocityFromNanos(playTimeNanos, start, end, initialVelocity)
    }

    override fun getDelayMillis(): Int { return this.delayMillis }
    override fun getDurationMillis(): Int { return this.durationMillis }
    override fun getDurationNanos(start: FloatSeries, end: FloatSeries, initialVelocity: FloatSeries): Long {
        // start, end and velocity are ignored here. For example, a 100 ms delay and 300 ms
        // duration give 400,000,000 ns. The sum is widened to Long only after the Int addition.
        return (this.delayMillis + this.durationMillis).toLong() * 1000000
    }
}
