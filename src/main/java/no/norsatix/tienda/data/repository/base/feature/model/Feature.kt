package no.norsatix.tienda.data.repository.base.feature.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A feature flag or setting and its current value, keyed by [FeatureIdentifier.key].
 */
@Serializable
sealed class Feature {
    abstract val key: String
    abstract val value: Value?

    abstract fun withValue(value: Value?): Feature

    @Serializable
    @SerialName("app_setting")
    data class AppSetting(override val key: String, override val value: Value?) : Feature() {
        override fun withValue(value: Value?) = copy(value = value)
    }

    @Serializable
    @SerialName("experiment")
    data class Experiment(override val key: String, override val value: Value?) : Feature() {
        override fun withValue(value: Value?) = copy(value = value)
    }

    @Serializable
    sealed class Value {
        @Serializable
        @SerialName("boolean")
        data class BooleanValue(val value: Boolean) : Value()

        @Serializable
        @SerialName("string")
        data class StringValue(val value: String) : Value()

        fun asBoolean(): Boolean? = (this as? BooleanValue)?.value

        fun asString(): String? = (this as? StringValue)?.value
    }

    companion object {
        /**
         * Wraps a Boolean or String. A String reading "true" or "false" (as typed in the debug
         * screen) becomes a Boolean value; anything else gives null.
         */
        fun createValue(value: Any?): Value? = when (value) {
            is Value -> value
            is Boolean -> Value.BooleanValue(value)
            is String -> value.toBooleanStrictOrNull()?.let { Value.BooleanValue(it) } ?: Value.StringValue(value)
            else -> null
        }
    }
}
