/*
 * Wraps a platform WindowInsets to expose its display cutout. getDisplayCutout turns the platform
 * cutout into a DisplayCutoutCompat, or returns null when there is none. consumeDisplayCutout
 * wraps the platform's consumed insets in a new InsetsWrapper.
 */
package com.belretec.messenger.support;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsBase {
    public DisplayCutoutInsets(@NonNull InsetsWrapper insetsWrapper, @NonNull WindowInsets windowInsets) {
        super(insetsWrapper, windowInsets);
    }

    @Override
    @NonNull
    public InsetsWrapper consumeDisplayCutout() {
        return InsetsWrapper.wrap(null, this.windowInsets.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutInsets)) {
            return false;
        }
        DisplayCutoutInsets displayCutoutInsets = (DisplayCutoutInsets) obj;
        // Equality also needs equal cachedInsets. hashCode uses only windowInsets, so objects that
        // are equal here still produce the same hash.
        return Objects.equals(this.windowInsets, displayCutoutInsets.windowInsets) && Objects.equals(this.cachedInsets, displayCutoutInsets.cachedInsets);
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout() {
        DisplayCutout displayCutout = this.windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return null;
        }
        return new DisplayCutoutCompat(displayCutout);
    }

    @Override
    public int hashCode() {
        return this.windowInsets.hashCode();
    }

    /**
     * Builds from another instance of this class through the base class's matching constructor.
     */
    public DisplayCutoutInsets(@NonNull InsetsWrapper insetsWrapper, @NonNull DisplayCutoutInsets displayCutoutInsets) {
        super(insetsWrapper, displayCutoutInsets);
    }
}
