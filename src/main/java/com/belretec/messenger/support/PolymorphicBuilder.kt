/*
 * Collects serializers for one base class and copies them into a ModuleBuilder in a fixed order:
 * the base serializer if present, then each subclass pair in list order, then the default
 * deserializer provider.
 */
package com.belretec.messenger.support

import java.util.ArrayList

class PolymorphicBuilder(@JvmField val baseClass: KotlinClass, @JvmField val baseSerializer: ValueSerializer? = null) {
    @JvmField val subclassSerializers: ArrayList<Pair<KotlinClass, ValueSerializer>>
    @JvmField var defaultDeserializerProvider: ((Any?) -> Any?)? = null

    init { this.subclassSerializers = ArrayList() }

    fun setDefaultDeserializerProvider(provider: (Any?) -> Any?) {
        // A second registration throws IllegalArgumentException, whose message names the base
        // class and the provider already set.
        require(defaultDeserializerProvider == null) {
            "Default deserializer provider is already registered for class $baseClass: $defaultDeserializerProvider"
        }
        defaultDeserializerProvider = provider
    }

    fun registerTo(builder: ModuleBuilder) {
        baseSerializer?.let { ModuleBuilder.registerPolymorphic(builder, baseClass, baseClass, it) }
        subclassSerializers.forEach { subclass -> ModuleBuilder.registerPolymorphic(builder, baseClass, subclass.first, subclass.second) }
        defaultDeserializerProvider?.let { builder.registerDefaultDeserializer(baseClass, it) }
    }
}
