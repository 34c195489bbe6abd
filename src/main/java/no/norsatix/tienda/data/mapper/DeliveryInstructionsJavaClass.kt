package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.uT0
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to the javaClass extension of a receiver
private object DeliveryInstructionsJavaClass : PropertyReference1Impl(uT0::class.java, "javaClass",
    "getJavaClass(Ljava/lang/Object;)Ljava/lang/Class;", 1) {
    /**
     * A null receiver throws NullPointerException because of the !! operator.
     */
    override fun get(receiver: Any?): Class<*> {
        return receiver!!.javaClass
    }
}
