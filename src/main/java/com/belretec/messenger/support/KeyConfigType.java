/*
 * Defines a fixed set of labelled constants that can also be opened as files, each holding a
 * string label and a kind from 0 to 5. Labels repeat across kinds: TINK, TINK_SECOND, TINK_THIRD
 * and TINK_FOURTH all carry "TINK" yet stay distinct objects, and with no equals override they
 * compare only by identity. toString and toFile both expose the label.
 */
package com.belretec.messenger.support;

import java.io.File;

public final class KeyConfigType implements FileSource {
    public static final KeyConfigType TINK = new KeyConfigType("TINK", 0);
    public static final KeyConfigType CRUNCHY = new KeyConfigType("CRUNCHY", 0);
    public static final KeyConfigType NO_PREFIX = new KeyConfigType("NO_PREFIX", 0);
    public static final KeyConfigType TINK_SECOND = new KeyConfigType("TINK", 1);
    public static final KeyConfigType CRUNCHY_SECOND = new KeyConfigType("CRUNCHY", 1);
    public static final KeyConfigType NO_PREFIX_SECOND = new KeyConfigType("NO_PREFIX", 1);
    public static final KeyConfigType TINK_THIRD = new KeyConfigType("TINK", 2);
    public static final KeyConfigType CRUNCHY_THIRD = new KeyConfigType("CRUNCHY", 2);
    public static final KeyConfigType NO_PREFIX_THIRD = new KeyConfigType("NO_PREFIX", 2);
    public static final KeyConfigType SHA1 = new KeyConfigType("SHA1", 3);
    public static final KeyConfigType SHA224 = new KeyConfigType("SHA224", 3);
    public static final KeyConfigType SHA256 = new KeyConfigType("SHA256", 3);
    public static final KeyConfigType SHA384 = new KeyConfigType("SHA384", 3);
    public static final KeyConfigType SHA512 = new KeyConfigType("SHA512", 3);
    public static final KeyConfigType ENABLED = new KeyConfigType("ENABLED", 4);
    public static final KeyConfigType DISABLED = new KeyConfigType("DISABLED", 4);
    public static final KeyConfigType DESTROYED = new KeyConfigType("DESTROYED", 4);
    public static final KeyConfigType TINK_FOURTH = new KeyConfigType("TINK", 5);
    public static final KeyConfigType CRUNCHY_FOURTH = new KeyConfigType("CRUNCHY", 5);
    public static final KeyConfigType NO_PREFIX_FOURTH = new KeyConfigType("NO_PREFIX", 5);
    /**
     * Groups the constants: kinds 0, 1, 2 and 5 repeat the same three labels, kind 3 holds the SHA
     * labels and kind 4 the state labels.
     */
    public final int kind;
    public final String label;

    public KeyConfigType(String str, int i) {
        this.kind = i;
        this.label = str;
    }

    @Override
    public File toFile() {
        // Builds a File named by the label alone, so the path is relative; for example "SHA256"
        // resolves against the working directory.
        return new File(this.label);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return this.label;
            case 1:
                return this.label;
            case 2:
                return this.label;
            case 3:
                return this.label;
            case 4:
                return this.label;
            case 5:
                return this.label;
            default:
                // Reached only for a kind outside 0 to 5, which the public constructor allows; it
                // then falls back to Object's class-name-and-hash form.
                return super.toString();
        }
    }
}
