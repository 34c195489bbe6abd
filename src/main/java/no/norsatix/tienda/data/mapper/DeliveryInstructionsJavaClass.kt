package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.CL1
import com.belretec.messenger.support.uT0

// Property reference to the javaClass extension of a receiver
private object DeliveryInstructionsJavaClass : CL1(uT0::class.java, "javaClass",
    "getJavaClass(Ljava/lang/Object;)Ljava/lang/Class;", 1) {
    /**
     * A null receiver throws NullPointerException because of the !! operator.
     */
    override fun get(receiver: Any?): Class<*> {
        return receiver!!.javaClass
    }
}
