/*
 * Answers questions about Kotlin value classes from reflection descriptors: whether a declaration
 * or type is an inline class, whether a property or getter is the class's underlying property, and
 * what that underlying type is. Every check ends in a test of the class descriptor's
 * valueClassRepresentation.
 */
package com.belretec.messenger.support

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as CallableMember
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as ClassDeclaration
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as Declaration
import kotlin.reflect.jvm.internal.impl.descriptors.InlineClassRepresentation as InlineRepresentation
import kotlin.reflect.jvm.internal.impl.descriptors.MultiFieldValueClassRepresentation as MultiFieldRepresentation
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyAccessorDescriptor as PropertyAccessor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor as PropertyGetter
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor as VariableMember
import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassIdentifier
import kotlin.reflect.jvm.internal.impl.name.FqName as QualifiedName
import kotlin.reflect.jvm.internal.impl.types.KotlinType as KotlinTypeRef
import kotlin.reflect.jvm.internal.impl.types.SimpleType as SimpleTypeRef

object InlineClassHelpers {
    @JvmStatic
    fun isInlineProperty(va: CallableMember): Boolean {
        var property = va as? PropertyGetter
        // Anything that is not a getter, setters included, gives false before any property check
        // runs.
        if (property != null && isUnderlyingProperty((property as PropertyAccessor).correspondingProperty)) return true
        return false
    }

    @JvmStatic
    fun isInlineClass(c: Declaration): Boolean { return c is ClassDeclaration && c.valueClassRepresentation is InlineRepresentation }

    @JvmStatic
    fun isInlineClassType(dz: KotlinTypeRef): Boolean {
        val classifier = dz.constructor.declarationDescriptor
        if (classifier != null) return isInlineClass(classifier)
        return false
    }

    @JvmStatic
    fun isUnderlyingProperty(lf: VariableMember): Boolean {
        // Extension properties never count as the underlying property, even when their names
        // match.
        if (lf.extensionReceiverParameter == null) {
            // The safe casts yield null for a non-class container or a multi-field value class,
            // and null never equals the property's name, so those cases give false.
            val propertyName = (lf.containingDeclaration as? ClassDeclaration)?.valueClassRepresentation?.let { (it as? InlineRepresentation) }?.underlyingPropertyName
            if (propertyName == lf.name) return true
        }
        return false
    }

    @JvmStatic
    fun isInlineClassOrPrimitive(c: Declaration): Boolean {
        if (isInlineClass(c)) return true
        // True for inline classes and for multi-field value classes; every other declaration gives
        // false.
        return c is ClassDeclaration && c.valueClassRepresentation is MultiFieldRepresentation
    }

    @JvmStatic
    fun getUnderlyingType(dz: KotlinTypeRef): SimpleTypeRef? {
        // Returns null when the type has no class descriptor or its class is not a single-field
        // inline class.
        return (dz.constructor.declarationDescriptor as? ClassDeclaration)?.valueClassRepresentation?.let { (it as? InlineRepresentation)?.underlyingType } as SimpleTypeRef?
    }

    init {
        ClassIdentifier.topLevel(QualifiedName("kotlin.jvm.JvmInline"))
    }
}
