package com.belretec.messenger.support

/**
 * Exposes a class descriptor together with an optional context. Receiver type and attributes are
 * passed on to TypeBase.
 */
class ClassContext(
    public val classDescriptor: ClassDescriptor,
    receiverType: ReceiverType,
    @JvmField val context: Context?,
    attributes: Attributes?,
) : TypeBase(receiverType, attributes), ContextProvider {
    /**
     * Returns the same nullable value that Java callers see directly as the field.
     */
    override fun getContext(): Context? = context
    /**
     * The output starts with the type, followed by the descriptor inside braces.
     */
    override fun toString() = "$type: Ctx { $classDescriptor }"
}
