/*
 * Holds a static array of two integer ids, in this order.
 */
package com.belretec.messenger.support;

public abstract class ThemeAttrIds {
    public static final int[] attrIds = {2130969211, 2130969646};
}
