/*
 * Lists three categories, each paired with a fixed lowercase text label.
 */
package com.belretec.messenger.support;

public enum EmojiCategory {
    EMOJIS("emojis"),
    NUMBERS("numbers"),
    STARS("stars");

    public final String label;

    EmojiCategory(String str) {
        this.label = str;
    }
}
