/*
 * Single-argument callback with two behaviours chosen by kind: kind 0 draws a brush rectangle over
 * existing content in a draw scope, and every other kind places a Placeable at the sum of the
 * offset and size vectors. The captured target and extra are cast differently in each branch.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SpanDrawLambda extends LambdaBase implements Function1 {
    public final int kind;
    public final Object target;
    public final long offset;
    public final long size;
    public final Object extra;

    public SpanDrawLambda(Object target, long offset, long size, Object extra, int kind) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.offset = offset;
        this.size = size;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object arg) {
        Object targetObject = this.target;
        Object extraObject = this.extra;
        switch (this.kind) {
            // Existing content is drawn first, so the rectangle, stroked with extra as its style,
            // paints over it.
            case 0:
                ((LayoutDrawScope) ((ComponentMarker) arg)).drawContent();
                long topLeft = this.offset;
                long rectSize = this.size;
                DrawHelpers.drawBrushRect((LayoutDrawScope) ((ComponentMarker) arg), (PaintBrush) targetObject, topLeft, rectSize, 0.0f, (StrokeStyle) extraObject, 104);
                return Unit.a;
            default:
                PlacementScope placementScope = (PlacementScope) arg;
                PlacementScope.attach(placementScope, (Placeable) targetObject);
                // Each long packs one int in its high 32 bits and one in its low 32 bits; an
                // offset of (10, 5) and a size of (3, 4) give (13, 9) before positionOffset is
                // added, and each int sum wraps silently on overflow.
                long offsetValue = this.offset;
                long sizeValue = this.size;
                // Adds both packed x/y pairs component-wise before placing
                ((Placeable) targetObject).placeAt(OffsetMath.plus(OffsetPacking.pack(((int) (offsetValue >> 32)) + ((int) (sizeValue >> 32)), ((int) (offsetValue & 4294967295L)) + ((int) (sizeValue & 4294967295L))), ((Placeable) targetObject).positionOffset), 0.0f, (LayerBlock) extraObject);
                return Unit.a;
        }
    }
}
