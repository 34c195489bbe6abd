/*
 * Adapts a lazy Java container context to AbstractAnnotationResolver. The default type and lazy
 * data come from containerContext. Annotations, class lookup and unwrapping cast each marker to
 * ResolvedType, so any other marker type throws ClassCastException.
 */
package com.belretec.messenger.support

import org.jetbrains.annotations.NotNull

class TypeAnnotationResolver(
    val typeQualifier: Node?,
    val forceNullable: Boolean,
    @NotNull val containerContext: LazyJavaContext,
    @NotNull val containerApplicabilityType: ApplicabilityType,
    override val forceNotNull: Boolean = false
) : AbstractAnnotationResolver() {
    override fun getDefaultType(): IfType {
        return resolveDefaultType()
    }

    fun resolveDefaultType(): IfType {
        return this.containerContext.components.defaultType
    }

    fun getClassDescriptor(type: ClassTypeMarker): ClassReference? {
        val classifier = (type as ResolvedType).getConstructor().getDeclarationDescriptor()
        // Returns null when the type's classifier is not a ClassDeclaration.
        return if (classifier is ClassDeclaration) DescriptorUtils.toClassDescriptor(classifier) else null
    }

    override fun getAnnotations(type: TypeMarker): Annotations {
        return (type as ResolvedType).getAnnotations()
    }

    override fun getLazyData(): EnhancementState {
        val delegate = this.containerContext.delegate
        return delegate.value
    }

    override fun isWildcard(typeParameter: TypeParameterMarker): Boolean {
        // Answers by a type test alone: true for every JavaTypeParameter.
        return typeParameter is JavaTypeParameter
    }

    override fun toUnwrapped(type: TypeMarker): ResolvedType {
        return IdGenerator.unwrap(type as ResolvedType)
    }
}
