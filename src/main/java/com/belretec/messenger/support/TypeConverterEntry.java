/*
 * Immutable record pairing an input class and an output class with the Glide ResourceTranscoder
 * supplied for that pair. It holds the three values and performs no conversion itself.
 */
package com.belretec.messenger.support;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import androidx.annotation.NonNull;

public final class TypeConverterEntry {

    public final Class<?> inputClass;
    public final ResourceTranscoder mTypeConverter;

    public final Class<?> outputClass;

    public TypeConverterEntry(@NonNull Class<Object> inputClass, @NonNull Class<Object> outputClass, ResourceTranscoder typeConverter) {
        this.inputClass = inputClass;
        this.outputClass = outputClass;
        this.mTypeConverter = typeConverter;
    }
}
