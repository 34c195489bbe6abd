/*
 * Lowercases text using English locale rules and maps null to ""; normalize also trims, so " AB "
 * becomes "ab".
 */
package com.belretec.messenger.support;

import java.util.Locale;

public final class StringNormalizer {
    public static String toLowerOrEmpty(String str) {
        return str != null ? str.toLowerCase(Locale.ENGLISH) : "";
    }

    public static String normalize(String str) {
        return toLowerOrEmpty(str).trim();
    }
}
