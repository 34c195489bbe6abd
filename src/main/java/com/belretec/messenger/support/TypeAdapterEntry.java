package com.belretec.messenger.support;

public final class TypeAdapterEntry {

    public final ObjectAdapter adapter;

    public final Class modelClass;

    /**
     * Pairs a model class with an ObjectAdapter; both fields are final.
     */
    public TypeAdapterEntry(Class modelClass, ObjectAdapter adapter) {
        this.adapter = adapter;
        this.modelClass = modelClass;
    }
}
