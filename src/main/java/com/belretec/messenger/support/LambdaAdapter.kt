/*
 * A four-argument function whose behaviour is picked by kind, with owner cast to the type that
 * branch needs. Kind 0 resolves a Typeface through the resolver of a TextLayoutCache. Every other
 * kind moves the selection of a SelectionController to a position. Arguments arrive untyped and
 * are cast in place, so a mismatched argument throws ClassCastException.
 */
package com.belretec.messenger.support

import android.graphics.Typeface

internal class LambdaAdapter(
    val owner: Any,
    val kind: Int
) : LambdaBase(4), ComposeFunction4 {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val typeface: Typeface
                val fontFamily = p0 as FontFamily
                val fontWeight = p1 as FontWeight
                val fontStyle = (p2 as FontStyleValue).value
                val fontSynthesis = (p3 as FontSynthesisValue).value
                val textLayoutCache = this.owner as TextLayoutCache
                val result = textLayoutCache.fontFamilyResolver.resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
                // Immutable results are returned directly; any other result is wrapped in a new
                // TypefaceHolder chained to the cache's previous holder, and that holder is stored
                // back on the cache.
                if (result is ImmutableTypefaceResult) {
                    typeface = result.value as Typeface
                } else {
                    val previous = textLayoutCache.typefaceHolder
                    val typefaceSelectedOf = (TypefaceHolder(result, previous).also { textLayoutCache.typefaceHolder = it }.typeface) as Typeface
                    typeface = typefaceSelectedOf
                }
                return typeface
            }
            else -> {
                val showHandles = p0 as Boolean
                val measurable = p1 as Measurable
                var positionInRoot = p2 as Offset
                val drawScope = p3 as DrawScope
                val packedSize = measurable.n()
                // The measured Long packs width in its high 32 bits and height in its low 32 bits;
                // for example, 0x0000006400000032 gives width 100 and height 50.
                val width = (packedSize shr 32).toInt()
                val height = (packedSize and 4294967295L).toInt()
                val bounds = Rect(0.0f, 0.0f, width.toFloat(), height.toFloat())
                // Clamp a position outside the layout bounds onto its edges
                if (!RectUtils.contains(bounds, positionInRoot)) {
                    val x = positionInRoot.x

                    val right: Float
                    val minX = bounds.left

                    right = if (x < minX) {
                        bounds.left
                    } else {
                        val x2 = positionInRoot.x
                        val maxX = bounds.right
                        if (x2 > maxX) {
                            bounds.right
                        } else {
                            positionInRoot.x
                        }
                    }

                    val y = positionInRoot.y
                    val bottom: Float
                    val minY = bounds.top

                    bottom = if (y < minY) {
                        bounds.top
                    } else {
                        val y2 = positionInRoot.y
                        val maxY =
                            bounds.bottom
                        if (y2 > maxY) {
                            bounds.bottom
                        } else {
                            positionInRoot.y
                        }
                    }
                    // Example: with bounds of 100 by 50, a position of (120, -5) becomes (100, 0).
                    positionInRoot = Offset(right, bottom)
                }
                val selectionController = owner as SelectionController
                val positionInRoot2 = selectionController.convertToContainerCoordinates(measurable, positionInRoot)
                // An unspecified converted position leaves the selection untouched, and Unit is
                // still returned.
                if (positionInRoot2.isSpecified) {
                    selectionController.setShowHandles(showHandles)
                    // The stored request is cleared before updateSelection runs; after the update,
                    // the handle is committed and dragging ends.
                    selectionController.lastRequest = null
                    selectionController.updateSelection(positionInRoot2, Offset.d, false, drawScope)
                    selectionController.handle.commit()
                    selectionController.setDragging(false)
                }
                return Unit
            }
        }
    }
}
