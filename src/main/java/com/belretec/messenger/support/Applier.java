package com.belretec.messenger.support;

import androidx.camera.core.ImageCaptureException;

/**
 * An interface that applies a transformation to the given input.
 */
public interface Applier {
    /**
     * Applies a transformation to the given input.
     *
     * @throws ImageCaptureException if exceptions occur during the transformation
     */
    Object apply(Object i) throws ImageCaptureException;
}
