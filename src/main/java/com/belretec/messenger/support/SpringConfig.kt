/*
 * Spring motion settings, with damping 1.0 and stiffness 1500 by default, that turn into a
 * VectorizedSpringMotion. Both convert methods map the optional visibility threshold through the
 * converter's toVector function and leave it null when unset; equality compares all three fields.
 */
package com.belretec.messenger.support

class SpringConfig(
    val dampingRatio: Float = 1.0f,
    val stiffness: Float = 1500.0f,
    val visibilityThreshold: Any? = null
) : FiniteMotionSpec {

    override fun convert(typeConverter: ValueConverter): VectorizedMotionSpec {
        @Suppress("UNCHECKED_CAST")
        val visibilityThreshold: MotionVector? =
            this.visibilityThreshold?.let { (typeConverter as ValueConverterImpl).toVector.invoke(it) as MotionVector }
        return VectorizedSpringMotion(dampingRatio, stiffness, visibilityThreshold)
    }

    override fun convertToVector(typeConverter: ValueConverterImpl): VectorizedFiniteMotionSpec {
        @Suppress("UNCHECKED_CAST")
        val visibilityThreshold: MotionVector? =
            this.visibilityThreshold?.let { typeConverter.toVector.invoke(it) as MotionVector }
        return VectorizedSpringMotion(dampingRatio, stiffness, visibilityThreshold)
    }

    override fun equals(other: Any?): Boolean {
        return other is SpringConfig &&
            other.dampingRatio == dampingRatio &&
            other.stiffness == stiffness &&
            other.visibilityThreshold == visibilityThreshold
    }

    override fun hashCode(): Int {
        // The threshold hash, 0 when null, is multiplied by 31 and folded with dampingRatio by
        // Hashing.accumulate, and the raw float bits of stiffness are then added.
        val result = (visibilityThreshold?.hashCode() ?: 0) * 31
        val combined = Hashing.accumulate(dampingRatio, result, 31)
        return stiffness.toBits() + combined
    }
}
