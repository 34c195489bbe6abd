/*
 * Holds a shared default navigation argument type, set to the boolean type.
 */
package com.belretec.messenger.support;
import androidx.navigation.NavType;

public abstract class ConfigHolder2 {
    public static final NavType DEFAULT = NavType.BoolType;
}
