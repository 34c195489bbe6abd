/*
 * Wraps a class descriptor as an implicit receiver value: receiverType and attributes go to the
 * TypeBase constructor, and the optional context is returned as the custom label name.
 */
package com.belretec.messenger.support

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name as Context
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue as TypeBase
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver as ContextProvider
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue as Attributes
import kotlin.reflect.jvm.internal.impl.types.KotlinType as ReceiverType

class ClassContext(
    public val classDescriptor: ClassDescriptor,
    receiverType: ReceiverType,
    @JvmField val context: Context?,
    attributes: Attributes?,
) : TypeBase(receiverType, attributes), ContextProvider {
    override fun getCustomLabelName(): Context? = context
    /**
     * Shows the receiver type held by TypeBase, then the descriptor.
     */
    override fun toString() = "$type: Ctx { $classDescriptor }"
}
