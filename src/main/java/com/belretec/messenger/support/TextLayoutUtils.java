/*
 * Static helpers around BoringLayout: measuring whether text fits a simple single-line layout,
 * building that layout, and reading its fallback line spacing setting. measureText gives the
 * Metrics that createBoringLayout needs.
 */
package com.belretec.messenger.support;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Utilities for text layout.
 */
public abstract class TextLayoutUtils {

    /**
     * Arguments are forwarded to BoringLayout's constructor.
     */
    @NotNull
    public static final BoringLayout createBoringLayout(@NotNull CharSequence charSequence, @NotNull TextPaint textPaint,
                                                        int width, @NotNull Layout.Alignment alignment,
                                                        float spacingMult, float spacingAdd,
                                                        @NotNull BoringLayout.Metrics boringMetrics,
                                                        boolean includePad, boolean fallbackLineSpacing,
                                                        TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        // BoringLayout's constructor takes ellipsize and ellipsizedWidth before
        // fallbackLineSpacing, so these arguments are reordered from this method's own parameter
        // order.
        return new BoringLayout(charSequence, textPaint, width, alignment, spacingMult, spacingAdd, boringMetrics, includePad, ellipsize, ellipsizedWidth, fallbackLineSpacing);
    }

    public static final BoringLayout.Metrics measureText(@NotNull CharSequence charSequence, @NotNull TextPaint textPaint,
                                                         @NotNull TextDirectionHeuristic textDir) {
        // Passes true for fallback line spacing and null so a fresh Metrics is allocated; the
        // result is null when the text cannot use a BoringLayout, for example text containing a
        // newline.
        return BoringLayout.isBoring(charSequence, textPaint, textDir, true, null);
    }

    public static final boolean isFallbackLineSpacingEnabled(@NotNull BoringLayout boringLayout) {
        // Returns the flag the layout was built with, which for layouts made here is the
        // fallbackLineSpacing passed to createBoringLayout.
        return boringLayout.isFallbackLineSpacingEnabled();
    }
}
