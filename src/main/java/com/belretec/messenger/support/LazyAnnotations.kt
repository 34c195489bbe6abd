/*
 * Presents an owner's annotations as an AnnotationSet. Each raw annotation is mapped through a
 * memoized nullable function that the lock-based storage manager creates once per instance.
 * Iteration yields those mapped entries plus one mapped deprecation entry, with nulls dropped.
 * Lookup tries the owner's own annotation before falling back to the shared mapper.
 */
package com.belretec.messenger.support

class LazyAnnotations(
    @JvmField val c: LazyJavaContext,
    @JvmField val annotationOwner: AnnotationOwner,
    @JvmField val isContainer: Boolean = false,
) : AnnotationSet {

    @JvmField
    val annotations: NullableMemoizedFunction

    init {
        val lockBasedStorageManager = c.components.storageManager
        val lazyFunction = DispatchFunction1(this, 23)
        // The function is created once in init, so every iterator and findAnnotation call goes
        // through the same function.
        annotations = (lockBasedStorageManager as LockBasedStorage).createMemoizedNullableFunction(lazyFunction)
    }

    override fun hasAnnotation(fqName: QualifiedName): Boolean = AnnotationDefaults.hasAnnotation(this, fqName)

    /**
     * An empty raw list is not enough to be empty, because iteration can still yield the mapped
     * deprecation entry.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() && !iterator().hasNext()

    override fun iterator(): Iterator<AnnotationEntry> {
        val annotations = annotationOwner.annotations
        val second = SequenceOps.map(
            ListItemsKt.asSequence(annotations),
            this.annotations,
        )
        val companion = AnnotationMapper.shared
        return NonNullIterator(
            SequenceOps.filterNotNull(
                SequenceOps.plus(
                    second,
                    AnnotationMapper.findMappedAnnotation(StandardFqNames.deprecated, annotationOwner, c),
                )
            )
        )
    }

    override fun findAnnotation(fqName: QualifiedName): AnnotationEntry? {
        val ignoreKeyMessage = annotationOwner.findOwnedAnnotation(fqName)
        if (ignoreKeyMessage != null) {
            // If the owner has the annotation but mapping gives null, the code falls through to
            // the mapper lookup instead of returning null.
            val annotation = annotations.invoke(ignoreKeyMessage) as AnnotationEntry?
            if (annotation != null) {
                return annotation
            }
        }
        val companion = AnnotationMapper.shared
        return AnnotationMapper.findMappedAnnotation(fqName, annotationOwner, c)
    }
}
