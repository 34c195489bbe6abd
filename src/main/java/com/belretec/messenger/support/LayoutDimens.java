/*
 * Fixed layout constants set once at class load: the float sizes 24 and 40, maxLines 26 and
 * spacing 5.
 */
package com.belretec.messenger.support;

public abstract class LayoutDimens {
    public static final float smallSize;
    public static final int maxLines;
    public static final int spacing;
    public static final float largeSize;

    static {
        smallSize = (float) 24.0;
        maxLines = 26;
        spacing = 5;
        largeSize = (float) 40.0;
    }
}
