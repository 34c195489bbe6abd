/*
 * Holds the name table, type table, version requirements and enclosing declaration used to
 * deserialize one declaration, and builds child contexts for nested ones. Each context creates its
 * own type and annotation deserializers, both bound to itself. createContext reuses this context's
 * components and parentContext and hands the current memberDeserializer to the child's. Any table
 * not passed in is taken from this context.
 */
package com.belretec.messenger.support

class DeserializationContext(
    val components: DeserializerComponents,
    val nameResolver: NameTable,
    val containingDeclaration: Declaration,
    val typeTable: ProtoTypeTable,
    val versionRequirementTable: VersionRequirements,
    val metadataVersion: BinaryVersionInfo,
    val parentContext: ContainerSourceInfo?,
    typeDeserializerSource: ProtoTypeDeserializer?,
    typeParameters: List<TypeParameterProto>
) {
    /**
     * The debug label embeds the declaration's name, and a null parentContext falls back to the
     * fixed placeholder text.
     */
    val memberDeserializer: ProtoTypeDeserializer = ProtoTypeDeserializer(
        this,
        typeDeserializerSource,
        typeParameters,
        "Deserializer for \"${containingDeclaration.getName()}\"",
        parentContext?.presentableName() ?: "[container not found]"
    )
    val annotationDeserializer: ProtoMemberDeserializer = ProtoMemberDeserializer(this)

    /**
     * The metadata check keeps this context's requirement table for versions below 1.4, even when
     * another table is passed: 1.3 keeps the old table, while 1.4 or 2.0 use the given one.
     */
    fun createContext(
        descriptor: Declaration,
        typeParameterProtos: List<TypeParameterProto>,
        nameResolver: NameTable = this.nameResolver,
        typeTable: ProtoTypeTable = this.typeTable,
        versionRequirementTable: VersionRequirements = this.versionRequirementTable,
        metadataVersion: BinaryVersionInfo = this.metadataVersion,
    ): DeserializationContext =
        DeserializationContext(
            components,
            nameResolver,
            descriptor,
            typeTable,
            // Version requirements only apply from metadata version 1.4 on.
            if ((metadataVersion.major == 1 && metadataVersion.minor >= 4) || metadataVersion.major > 1) versionRequirementTable else this.versionRequirementTable,
            metadataVersion,
            parentContext,
            memberDeserializer,
            typeParameterProtos
        )
}
