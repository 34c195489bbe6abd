/*
 * Runs one analysis pass for a captured frame and reports completion through a Completer. If the
 * owning ImageAnalysis is no longer attached, it fails the completer. Otherwise it wraps the
 * output image with frame metadata read from the source image, optionally sets a crop, hands the
 * request to the analyzer and then completes with a null result.
 */
package com.belretec.messenger.ofs;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.core.os.OperationCanceledException;

public final class ImageAnalysisRunnable implements Runnable {
    public final ImageAnalysis analysis;
    public final ImageProxy imageProxy;
    public final Matrix matrix;
    public final ImageProxy outputImage;
    public final Rect cropRect;
    public final ImageAnalysisAnalyzer analyzer;
    public final Completer completer;

    public ImageAnalysisRunnable(ImageAnalysis imageAnalysis, ImageProxy imageProxy, Matrix matrix, ImageProxy imageProxy2, Rect rect, ImageAnalysisAnalyzer imageAnalysisAnalyzer, Completer completer) {
        this.analysis = imageAnalysis;
        this.imageProxy = imageProxy;
        this.matrix = matrix;
        this.outputImage = imageProxy2;
        this.cropRect = rect;
        this.analyzer = imageAnalysisAnalyzer;
        this.completer = completer;
    }

    public final void run() {
        ImageAnalysis imageAnalysis = this.analysis;
        ImageProxy imageProxy = this.imageProxy;
        Matrix matrix = this.matrix;
        ImageProxy imageProxy2 = this.outputImage;
        Rect rect = this.cropRect;
        ImageAnalysisAnalyzer imageAnalysisAnalyzer = this.analyzer;
        Completer completer = this.completer;
        // Checked when the task runs, not when it was created, so detaching in between cancels the
        // pass.
        if (!imageAnalysis.isAttached) {
            completer.setException(new OperationCanceledException("ImageAnalysis is detached"));
            return;
        }
        ImageInfo transform = imageProxy.getMetadata().getTransform();
        long timestamp = imageProxy.getMetadata().getTimestamp();
        // Rotation stays 0 while fixed rotation is in use.
        int i = 0;
        if (!imageAnalysis.useFixedRotation) {
            i = imageAnalysis.targetRotation;
        }
        ImageRequest request = new ImageRequest(imageProxy2, null, new FrameInfo(transform, timestamp, i, matrix));
        // An empty rect leaves the request's crop rect unset.
        if (!rect.isEmpty()) {
            request.setCropRect(rect);
        }
        imageAnalysisAnalyzer.analyze(request);
        // Reached only after analyze returns; an exception from analyze propagates and leaves the
        // completer unset.
        completer.setResult(null);
    }
}
