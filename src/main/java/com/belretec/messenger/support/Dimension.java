/*
 * Names the two axes, width and height, along which a size is measured.
 */
package com.belretec.messenger.support;

public enum Dimension {
    Width,
    Height
}
