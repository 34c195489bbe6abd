package com.belretec.messenger.support

/**
 * Converts a [ResponseContent] into a value by handing it to the [ContentSerializer]
 * together with the [ContentLoader] for that value.
 */
internal class SerializedValueConverter<T>(
    @JvmField val loader: ContentLoader<T>,
    @JvmField val serializer: ContentSerializer
) : ValueConverter<ResponseContent, T> {

    /**
     * Errors thrown by the serializer while decoding are not caught here.
     */
    override fun convert(value: ResponseContent): T = serializer.decode(loader, value)
}
