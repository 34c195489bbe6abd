package com.belretec.messenger.support

object InlineClassHelpers {
    @JvmStatic
    fun isInlineProperty(va: CallableMember): Boolean {
        // True only for a getter whose property is an inline class's underlying property; anything
        // else gives false.
        var property = va as? PropertyGetter
        if (property != null && isUnderlyingProperty((property as PropertyAccessor).correspondingProperty())) return true
        return false
    }

    @JvmStatic
    fun isInlineClass(c: Declaration): Boolean { return c is ClassDeclaration && c.representation() is InlineRepresentation }

    @JvmStatic
    fun isInlineClassType(dz: KotlinTypeRef): Boolean {
        val classifier = dz.typeConstructor().declaration()
        if (classifier != null) return isInlineClass(classifier)
        return false
    }

    @JvmStatic
    fun isUnderlyingProperty(lf: VariableMember): Boolean {
        // A property with a receiver never counts, even when its name matches.
        if (lf.receiverParameter() == null) {
            val propertyName = (lf.container() as? ClassDeclaration)?.representation()?.let { (it as? InlineRepresentation) }?.propertyName
            if (propertyName == lf.name) return true
        }
        return false
    }

    @JvmStatic
    fun isInlineClassOrPrimitive(c: Declaration): Boolean {
        if (isInlineClass(c)) return true
        // Besides inline classes, a class with MultiFieldRepresentation also counts.
        return c is ClassDeclaration && c.representation() is MultiFieldRepresentation
    }

    @JvmStatic
    fun getUnderlyingType(dz: KotlinTypeRef): SimpleTypeRef? {
        // Null when the type has no class declaration or its representation is not inline.
        return (dz.typeConstructor().declaration() as? ClassDeclaration)?.representation()?.let { (it as? InlineRepresentation)?.propertyType } as SimpleTypeRef?
    }

    init {
        ClassIdentifier.topLevel(QualifiedName("kotlin.jvm.JvmInline"))
    }
}
