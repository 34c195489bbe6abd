/*
 * Applies an optional minimum width and height in Dp to one child, both in intrinsic queries and
 * in measurement. Each intrinsic method asks the child first and raises the answer to the rounded
 * pixel minimum when one is set. measure replaces only zero minimum constraints, clamped to the
 * incoming maximum, and then lays out at the child's measured size.
 */
package com.belretec.messenger.support

class MinSizeModifier(var minWidth: Float = DpUnits.UNSPECIFIED, var minHeight: Float = DpUnits.UNSPECIFIED) : ModifierNode(), MeasureModifierNode {

    override fun minIntrinsicHeight(scope: IntrinsicScope, measurable: IntrinsicMeasurable, i: Int): Int {
        val minHeight = measurable.minIntrinsicHeight(i)
        // For example, a child reporting 40 px against a minimum that rounds to 48 px gives 48. An
        // unset minimum compares against 0, so the child's own value is kept.
        val minH = if (!DpUnits.same(this.minHeight, DpUnits.UNSPECIFIED)) DensityHelpers.roundToPx(scope, this.minHeight) else 0
        return if (minHeight < minH) minH else minHeight
    }

    override fun maxIntrinsicHeight(scope: IntrinsicScope, measurable: IntrinsicMeasurable, i: Int): Int {
        val maxHeight = measurable.maxIntrinsicHeight(i)
        val minH = if (!DpUnits.same(this.minHeight, DpUnits.UNSPECIFIED)) DensityHelpers.roundToPx(scope, this.minHeight) else 0
        return if (maxHeight < minH) minH else maxHeight
    }

    override fun minIntrinsicWidth(scope: IntrinsicScope, measurable: IntrinsicMeasurable, i: Int): Int {
        val minWidth = measurable.minIntrinsicWidth(i)
        val minW = if (!DpUnits.same(this.minWidth, DpUnits.UNSPECIFIED)) DensityHelpers.roundToPx(scope, this.minWidth) else 0
        return if (minWidth < minW) minW else minWidth
    }

    override fun maxIntrinsicWidth(scope: IntrinsicScope, measurable: IntrinsicMeasurable, i: Int): Int {
        val maxWidth = measurable.maxIntrinsicWidth(i)
        val minW = if (!DpUnits.same(this.minWidth, DpUnits.UNSPECIFIED)) DensityHelpers.roundToPx(scope, this.minWidth) else 0
        return if (maxWidth < minW) minW else maxWidth
    }

    override fun measure(scope: MeasureScope, measurable: MeasurableItem, constraints: Long): MeasureOutcome {
        // An unset minimum only applies when the incoming constraints leave it at zero.
        val constraintWidth = if (!DpUnits.same(this.minWidth, DpUnits.UNSPECIFIED) && ConstraintValues.minWidth(constraints) == 0) {
            // The pixel minimum is clamped into the range 0 to maxWidth so the new constraints
            // stay valid. For example, 100 px against a maxWidth of 80 becomes 80.
            scope.toPixels(this.minWidth).let { if (it > ConstraintValues.maxWidth(constraints)) ConstraintValues.maxWidth(constraints) else it }.let { if (it < 0) 0 else it }
        } else { ConstraintValues.minWidth(constraints) }

        val constraintHeight = if (!DpUnits.same(this.minHeight, DpUnits.UNSPECIFIED) && ConstraintValues.minHeight(constraints) == 0) {
            scope.toPixels(this.minHeight).let { if (it > ConstraintValues.maxHeight(constraints)) ConstraintValues.maxHeight(constraints) else it }.let { if (it < 0) 0 else it }
        } else { ConstraintValues.minHeight(constraints) }

        // Only the minimums can change; both maximums pass through as received.
        val placeable = measurable.measureWith(ConstraintsBuilder.build(constraintWidth, ConstraintValues.maxWidth(constraints), constraintHeight, ConstraintValues.maxHeight(constraints)))
        // The reported size is the child's measured size, so a child larger than the minimum keeps
        // its own size.
        return LayoutHelpers.layout(scope, placeable.measuredWidth, placeable.measuredHeight, IndexedLambda(placeable, 16))
    }
}
