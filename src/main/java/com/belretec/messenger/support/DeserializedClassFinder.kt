/*
 * Looks up a compiled Kotlin class by id and resolves its class data. It uses the metadata version
 * taken from the resolver's configuration and returns null when no class file is found.
 */
package com.belretec.messenger.support

/**
 * Finds class data of compiled Kotlin classes through the descriptor resolver.
 */
internal class DeserializedClassFinder(
    val kotlinClassFinder: ClassFileFinder,
    val deserializedDescriptorResolver: DescriptorResolver
) : ClassDataLookup {
    override fun findClassData(classId: QualifiedClassId): ClassDataEntry? {
        val kotlinClass = ClassFileLookup.findKotlinClass(
            kotlinClassFinder,
            classId,
            MetadataVersions.versionOf(deserializedDescriptorResolver.components().configuration)
        ) ?: return null
        // Runs only when assertions are enabled, checking that the found class carries the
        // requested id.
        assert(ClassIdResolver.classIdOf((kotlinClass as ReflectBinaryClass).klass) == classId)
        return deserializedDescriptorResolver.resolveClassData(kotlinClass)
    }
}
