package com.belretec.messenger.support;
import com.bumptech.glide.load.Encoder;

public final class TypeAdapterEntry {

    public final Encoder adapter;

    public final Class modelClass;

    /**
     * Pairs a model class with an Encoder; both fields are final.
     */
    public TypeAdapterEntry(Class modelClass, Encoder adapter) {
        this.adapter = adapter;
        this.modelClass = modelClass;
    }
}
