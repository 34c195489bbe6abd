package no.norsatix.tienda.app.navigation

import com.belretec.messenger.support.I72
import com.belretec.messenger.support.OR0
import com.belretec.messenger.support.XR0
import com.belretec.messenger.support.ZA0
import com.belretec.messenger.support.b82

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
        private var json: OR0? = null

        /**
         *  Obtains lazily configured default json instance.
         */
        fun instance(): OR0 = json ?: synchronized(this) {
            // Runs only while json is null; the stored result lets later calls return without
            // locking.
            ZA0.g { builder: XR0 ->
                // Combine the builder's module with the polymorphic fallback serializers
                val moduleBuilder = b82()
                // The builder's existing module goes in first, then the fallback serializers.
                builder.q.a(moduleBuilder)
                polymorphicFallbackSerializers.a(moduleBuilder)
                builder.q = I72(
                    moduleBuilder.a,
                    moduleBuilder.b,
                    moduleBuilder.c,
                    moduleBuilder.d,
                    moduleBuilder.e,
                    moduleBuilder.f,
                )
                builder.c = true
                builder.d = true
                builder.g = true
                builder.a = true
                builder.b = false
            }.also {
                json = it
            }
        }
    }
}
