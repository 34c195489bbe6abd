/*
 * Collects capability state for one camera. The constructor reads the available capabilities from
 * the characteristics wrapper to set reprocessingSupported, checks the shared device quirk list
 * for ZslDisablerQuirk, and creates the final request ring buffer. The remaining public fields
 * start as false or null.
 */
package com.belretec.messenger.support;

import android.hardware.camera2.CameraCharacteristics;
import android.media.ImageWriter;

import androidx.camera.camera2.internal.compat.quirk.ZslDisablerQuirk;

public final class CameraCapabilities {
    public final CameraCharacteristicsWrapper characteristics;
    public boolean reprocessingSupported = false;
    public boolean zslDisabled = false;
    public final ImageRingBuffer requestHolder;
    public SessionConfig sessionConfig;

    public boolean streamEnabled = false;

    public OutputSurface outputSurface;
    public ImageWriter imageWriter;

    public boolean supportsZsl = false;
    public CaptureSession captureSession;

    public CameraCapabilities(CameraCharacteristicsWrapper characteristics) {
        this.characteristics = characteristics;
        int[] capabilities = (int[]) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // Reset to false so a null or unmatched capabilities array leaves reprocessing
        // unsupported; the loop stops at the first match.
        this.reprocessingSupported = false;
        if (capabilities != null) {
            for (int capability : capabilities) {
                // 4 is REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING
                if (capability == 4) {
                    this.reprocessingSupported = true;
                    break;
                }
            }
        }

        // True only when the quirk lookup returns an entry; a null result leaves ZSL enabled.
        this.zslDisabled = DeviceQuirkHolder.quirks.get(ZslDisablerQuirk.class) != null;

        this.requestHolder = new ImageRingBuffer(3, new RingBufferCallback(17));
    }
}
