/*
 * Contract for a host that lets callers register and unregister consumers that receive
 * PictureInPictureModeChangedInfo when picture-in-picture mode changes.
 */
package com.belretec.messenger.support;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;

public interface PictureInPictureHost {
    void addOnPictureInPictureModeChangedListener(Consumer<PictureInPictureModeChangedInfo> listener);

    void removeOnPictureInPictureModeChangedListener(Consumer<PictureInPictureModeChangedInfo> listener);
}
