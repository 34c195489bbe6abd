/*
 * Glide Target whose lifecycle and load callbacks do nothing; it only keeps the Request passed to
 * setRequest and returns it from getRequest. The remaining Target methods are left to subclasses,
 * and onStop cannot be overridden.
 */
package com.belretec.messenger.support;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget2 implements Target {
    public Request request;

    @Override
    public void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setRequest(Request imageRequest) {
        this.request = imageRequest;
    }
}
