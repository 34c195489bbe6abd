/*
 * Holds the renderable state of a vector image: a tree of group and path nodes, viewport and base
 * sizes, root alpha and a name map, plus scratch paths, paints and a matrix reused on every draw.
 * draw walks the tree recursively, combining each group's matrix with its parent's and scaling
 * from viewport units to the requested pixel size. For each path it either clips the canvas or
 * fills and strokes it. Because the scratch objects are shared fields, calls to draw on the same
 * state must not overlap. The copy constructor builds a fresh tree and fresh scratch paths from
 * another state.
 */
package com.belretec.messenger.ofs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorDrawableState {
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    /**
     * Both paints are created on the first stroke or fill that needs them and are then reused for
     * every later path.
     */
    public Paint strokePaint;
    public Paint fillPaint;
    /**
     * Created only when some path is trimmed.
     */
    public PathMeasure pathMeasure;
    /**
     * Rebuilt for each path as the group matrix followed by the viewport-to-pixel scale.
     */
    public final Matrix renderMatrix = new Matrix();
    public float baseWidth = 0.0f;
    public float baseHeight = 0.0f;
    /**
     * Sizes in path units; draw divides by them, so they must be set to non-zero values before
     * drawing.
     */
    public float viewportWidth = 0.0f;
    public float viewportHeight = 0.0f;
    /**
     * Meant as 0 to 255; the setters store values as given, without clamping.
     */
    public int rootAlpha = 255;
    public String rootName = null;
    public Boolean tinted = null;
    public final NameMap namedObjects = new NameMap();
    public final GroupNode group;
    /**
     * tmpPath holds a node's raw or trimmed geometry, and finalPath holds the transformed result
     * that is drawn or clipped.
     */
    public final Path tmpPath;
    public final Path finalPath;

    public VectorDrawableState() {
        this.group = new GroupNode();
        this.tmpPath = new Path();
        this.finalPath = new Path();
    }

    /**
     * Draws one group and its subtree into a target of i by i2 pixels, where matrix is the
     * parent's accumulated transform. The canvas is saved on entry and restored after the last
     * child, so a clip path affects only later siblings and their subtrees within this group.
     */
    public final void draw(GroupNode groupNode, Matrix matrix, Canvas canvas, int i, int i2) {
        groupNode.matrix.set(matrix);
        Matrix matrix2 = groupNode.matrix;
        // The group's matrix is the parent matrix followed by the local transform, and child
        // groups receive this combined matrix.
        matrix2.preConcat(groupNode.localMatrix);
        canvas.save();
        int i3 = 0;
        while (true) {
            ArrayList arrayList = groupNode.children;
            if (i3 < arrayList.size()) {
                VNode vNode = (VNode) arrayList.get(i3);
                if (vNode instanceof GroupNode) {
                    draw((GroupNode) vNode, matrix2, canvas, i, i2);
                } else if (vNode instanceof PathNode) {
                    PathNode pathNode = (PathNode) vNode;
                    // Per-axis viewport-to-pixel scale; for example a 24 by 24 viewport drawn at
                    // 48 by 72 gives 2 and 3, and the smaller value, 2, later scales stroke
                    // widths.
                    float f = i / this.viewportWidth;
                    float f2 = i2 / this.viewportHeight;
                    float min = Math.min(f, f2);
                    Matrix matrix3 = this.renderMatrix;
                    matrix3.set(matrix2);
                    matrix3.postScale(f, f2);
                    // Maps the unit vectors (0,1) and (1,0) through the group matrix; abs is the
                    // absolute determinant divided by the longer mapped vector. Example:
                    // scale(2,3) maps them to (0,3) and (2,0), giving a determinant of magnitude
                    // 6, a longer length of 3 and an abs of 2. A degenerate matrix gives 0, and
                    // the path is then skipped entirely.
                    float[] fArr = {0.0f, 1.0f, 1.0f, 0.0f};
                    matrix2.mapVectors(fArr);
                    float hypot = (float) Math.hypot(fArr[0], fArr[1]);
                    float hypot2 = (float) Math.hypot(fArr[2], fArr[3]);
                    float f3 = (fArr[0] * fArr[3]) - (fArr[1] * fArr[2]);
                    float max = Math.max(hypot, hypot2);
                    float abs = max > 0.0f ? Math.abs(f3) / max : 0.0f;
                    if (abs != 0.0f) {
                        Path path = this.tmpPath;
                        pathNode.getClass();
                        path.reset();
                        PathData[] pathDataArr = pathNode.pathData;
                        if (pathDataArr != null) {
                            PathData.toPath(pathDataArr, path);
                        }
                        Path path2 = this.finalPath;
                        path2.reset();
                        // A clip path intersects the canvas clip and draws nothing; it is neither
                        // trimmed nor painted.
                        if (pathNode instanceof ClipPathNode) {
                            path2.setFillType(pathNode.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            path2.addPath(path, matrix3);
                            canvas.clipPath(path2);
                        } else {
                            FullPathNode fullPathNode = (FullPathNode) pathNode;
                            float f4 = fullPathNode.trimStart;
                            // Trimming runs only when start or end differ from the full 0 to 1
                            // range, and the offset shifts both ends modulo 1. Example: start
                            // 0.25, end 0.75 and offset 0.5 give 0.75 and 0.25.
                            if (f4 != 0.0f || fullPathNode.trimEnd != 1.0f) {
                                float f5 = fullPathNode.trimOffset;
                                float f6 = (f4 + f5) % 1.0f;
                                float f7 = (fullPathNode.trimEnd + f5) % 1.0f;
                                if (this.pathMeasure == null) {
                                    this.pathMeasure = new PathMeasure();
                                }
                                this.pathMeasure.setPath(path, false);
                                float length = this.pathMeasure.getLength();
                                float f8 = f6 * length;
                                float f9 = f7 * length;
                                path.reset();
                                // A start past the end means the kept range wraps past the end of
                                // the path, so it is copied as two segments; in the example, from
                                // 0.75 of the length to the end, then from 0 to 0.25.
                                if (f8 > f9) {
                                    this.pathMeasure.getSegment(f8, length, path, true);
                                    this.pathMeasure.getSegment(0.0f, f9, path, true);
                                } else {
                                    this.pathMeasure.getSegment(f8, f9, path, true);
                                }
                                path.rLineTo(0.0f, 0.0f);
                            }
                            path2.addPath(path, matrix3);
                            FillSource fillSource = fullPathNode.fill;
                            // A fill is drawn only when there is a shader or a non-zero color;
                            // color 0 with no shader skips the fill.
                            boolean z = ((Shader) fillSource.shader == null && fillSource.color == 0) ? false : true;
                            if (z) {
                                if (this.fillPaint == null) {
                                    Paint paint = new Paint(1);
                                    this.fillPaint = paint;
                                    paint.setStyle(Paint.Style.FILL);
                                }
                                Paint paint2 = this.fillPaint;
                                Shader shader = (Shader) fillSource.shader;
                                if (shader != null) {
                                    shader.setLocalMatrix(matrix3);
                                    paint2.setShader(shader);
                                    // With a shader, the path alpha goes on the paint; 0.5 gives
                                    // Math.round(127.5), which is 128.
                                    paint2.setAlpha(Math.round(fullPathNode.fillAlpha * 255.0f));
                                } else {
                                    paint2.setShader(null);
                                    paint2.setAlpha(255);
                                    int i4 = fillSource.color;
                                    float f10 = fullPathNode.fillAlpha;
                                    PorterDuff.Mode mode = TintDefaults.tintMode;
                                    // Without a shader, the path alpha scales the color's own
                                    // alpha byte and keeps its RGB: 0x80FF0000 with alpha 0.5
                                    // becomes 0x40FF0000.
                                    paint2.setColor(((((int) (Color.alpha(i4) * f10)) << 24) & (-16777216)) | (i4 & 16777215));
                                }
                                // Cleared on every path because the paint is shared across paths.
                                paint2.setColorFilter(null);
                                path2.setFillType(fullPathNode.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                                canvas.drawPath(path2, paint2);
                            }
                            FillSource fillSource2 = fullPathNode.stroke;
                            if ((Shader) fillSource2.shader != null || fillSource2.color != 0) {
                                if (this.strokePaint == null) {
                                    Paint paint3 = new Paint(1);
                                    this.strokePaint = paint3;
                                    paint3.setStyle(Paint.Style.STROKE);
                                }
                                Paint paint4 = this.strokePaint;
                                Paint.Join join = fullPathNode.strokeLineJoin;
                                // A null join or cap leaves the value that an earlier path set on
                                // the shared paint.
                                if (join != null) {
                                    paint4.setStrokeJoin(join);
                                }
                                Paint.Cap cap = fullPathNode.strokeLineCap;
                                if (cap != null) {
                                    paint4.setStrokeCap(cap);
                                }
                                paint4.setStrokeMiter(fullPathNode.strokeMiterLimit);
                                Shader shader2 = (Shader) fillSource2.shader;
                                if (shader2 != null) {
                                    shader2.setLocalMatrix(matrix3);
                                    paint4.setShader(shader2);
                                    paint4.setAlpha(Math.round(fullPathNode.strokeAlpha * 255.0f));
                                } else {
                                    paint4.setShader(null);
                                    paint4.setAlpha(255);
                                    int i5 = fillSource2.color;
                                    float f11 = fullPathNode.strokeAlpha;
                                    PorterDuff.Mode mode2 = TintDefaults.tintMode;
                                    paint4.setColor(((((int) (Color.alpha(i5) * f11)) << 24) & (-16777216)) | (i5 & 16777215));
                                }
                                paint4.setColorFilter(null);
                                // Stroke width is scaled by the matrix factor abs and by the
                                // smaller viewport scale; width 1 with abs 2 and min 2 gives 4
                                // pixels.
                                paint4.setStrokeWidth(fullPathNode.strokeWidth * (abs * min));
                                canvas.drawPath(path2, paint4);
                            }
                        }
                    }
                }
                i3++;
            } else {
                canvas.restore();
                return;
            }
        }
    }

    public final float getAlpha() {
        // Converts to the 0 to 1 range, so a rootAlpha of 255 gives 1.0.
        return getRootAlpha() / 255.0f;
    }

    public final int getRootAlpha() {
        return this.rootAlpha;
    }

    public final void setAlpha(float f) {
        // Truncates rather than rounds: 0.5 stores 127, after which getAlpha returns about 0.498.
        setRootAlpha((int) (f * 255.0f));
    }

    public final void setRootAlpha(int i) {
        this.rootAlpha = i;
    }

    /**
     * Copies sizes, alpha, name and tint; the paints and the path measure stay null and are
     * created on the first draw, and renderMatrix starts fresh.
     */
    public VectorDrawableState(VectorDrawableState other) {
        // namedObjects is a field initializer, so it already exists when the copied tree receives
        // it.
        this.group = new GroupNode(other.group, this.namedObjects);
        this.tmpPath = new Path(other.tmpPath);
        this.finalPath = new Path(other.finalPath);
        this.baseWidth = other.baseWidth;
        this.baseHeight = other.baseHeight;
        this.viewportWidth = other.viewportWidth;
        this.viewportHeight = other.viewportHeight;
        this.rootAlpha = other.rootAlpha;
        this.rootName = other.rootName;
        String str = other.rootName;
        // Registers this copy under the root name in its own name map.
        if (str != null) {
            this.namedObjects.put(str, this);
        }
        this.tinted = other.tinted;
    }
}
