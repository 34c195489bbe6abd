package no.norsatix.tienda.app.navigation

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus

/**
 * A class for handling serialization logic in one place.
 */
abstract class Serialization {

    /**
     * One shared instance for the whole process.
     */
    companion object {
        /**
         * Makes the instance written under the lock visible to threads reading json outside it.
         */
        @Volatile
        private var json: Json? = null

        /**
         *  Obtains lazily configured default json instance.
         */
        fun instance(): Json = json ?: synchronized(this) {
            // Runs only while json is null; the stored result lets later calls return without
            // locking.
            Json {
                // Combine the builder's module with the polymorphic fallback serializers
                // The builder's existing module goes in first, then the fallback serializers.
                serializersModule = serializersModule + polymorphicFallbackSerializers
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
                encodeDefaults = true
                explicitNulls = false
            }.also {
                json = it
            }
        }
    }
}
