/*
 * Records whether a locale lays text out right to left, together with a first-strong-LTR text
 * direction heuristic and a fallback value of 2 that every constructor sets. The no-argument
 * constructor tests the default Locale, and the others take an explicit flag or Locale.
 */
package com.belretec.messenger.support;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleLayoutInfo {
    public final boolean isRtl;
    public final TextDirectionHeuristicCompat textDirection;
    public final int fallbackValue;

    public LocaleLayoutInfo() {
        // The default Locale is read once, so later changes to it leave isRtl unchanged on this
        // object.
        Locale locale = Locale.getDefault();
        // 1 is the right-to-left layout direction
        isRtl = TextUtils.getLayoutDirectionFromLocale(locale) == 1;
        textDirection = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        fallbackValue = 2;
    }

    public LocaleLayoutInfo(boolean isRtl) {
        this.isRtl = isRtl;
        textDirection = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        fallbackValue = 2;
    }

    public LocaleLayoutInfo(Locale locale) {
        isRtl = TextUtils.getLayoutDirectionFromLocale(locale) == 1;
        textDirection = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        fallbackValue = 2;
    }
}
