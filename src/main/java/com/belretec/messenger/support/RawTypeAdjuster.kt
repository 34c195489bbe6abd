/*
 * Chooses the type argument for an erased type parameter when the attributes are Java type
 * attributes, deferring to the base computation otherwise. Non-raw attributes are first made
 * inflexible, while raw ones keep their flexibility. The flexibility ordinal then picks an
 * out-projection, a star projection, an invariant Nothing, or the erased bound used invariantly.
 */
package com.belretec.messenger.support

import kotlin.NoWhenBranchMatchedException

class RawTypeAdjuster : ProjectionComputer() {
    override fun computeProjection(
        parameter: TypeParameterInfo,
        typeAttr: ErasureAttributes,
        typeParameterUpperBoundEraser: UpperBoundEraser,
        erasedUpperBound: TypeRef
    ): TypeArgument {
        return when (typeAttr) {
            is JavaTypeAttributes -> {
                val newAttr = when {
                    !typeAttr.isRaw -> typeAttr.withFlexibility(FlexibilityMode.INFLEXIBLE)
                    else -> typeAttr
                }
                // Ordinals 0 and 1 share one rule, ordinal 2 keeps the erased bound invariantly,
                // and any other ordinal throws.
                when (newAttr.flexibility.ordinal) {
                    0, 1 -> {
                        if (parameter.variance.allowsOutPosition) {
                            // A bound with its own parameters becomes an out-projection, otherwise a star projection
                            val parameters = erasedUpperBound.constructor.parameters
                            // For example, an erased bound like List with one parameter gives out
                            // List, while a bound without parameters such as String gives a star
                            // projection.
                            if (parameters.isNotEmpty()) {
                                TypeArgumentImpl(ProjectionVariance.OUT_VARIANCE, erasedUpperBound)
                            } else StarProjections.makeStarProjection(parameter, newAttr)
                        } else {
                            // Without out-position variance, the bottom type (Nothing) is used
                            // invariantly instead of the erased bound.
                            TypeArgumentImpl(
                                ProjectionVariance.INVARIANT,
                                DescriptorLookups.getBuiltIns(parameter).nothingType
                            )
                        }
                    }
                    2 -> TypeArgumentImpl(ProjectionVariance.INVARIANT, erasedUpperBound)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> super.computeProjection(parameter, typeAttr, typeParameterUpperBoundEraser, erasedUpperBound)
        }
    }
}
