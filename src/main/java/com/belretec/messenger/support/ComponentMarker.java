package com.belretec.messenger.support;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

/**
 * Has no members of its own; it only narrows ContentDrawScope.
 */
public interface ComponentMarker extends ContentDrawScope {}
