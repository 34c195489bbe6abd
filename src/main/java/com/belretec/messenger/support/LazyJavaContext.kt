/*
 * Groups resolver components, a type parameter resolver and a type-qualifier delegate, exposing
 * that delegate under two names. The TypeQualifierResolver is built last in init, so the context
 * it receives already has every other field set.
 */
package com.belretec.messenger.support

class LazyJavaContext(components: ResolverComponents, typeParameterResolver: TypeParameterResolver, delegateForDefaultTypeQualifiers: TypeDelegate) {
  val components: ResolverComponents
  val typeParameterResolver: TypeParameterResolver
  val delegateForDefaultTypeQualifiers: TypeDelegate
  val delegate: TypeDelegate
  val typeQualifierResolver: TypeQualifierResolver

  init {
    this.components = components
    this.typeParameterResolver = typeParameterResolver
    this.delegateForDefaultTypeQualifiers = delegateForDefaultTypeQualifiers
    this.delegate = delegateForDefaultTypeQualifiers
    this.typeQualifierResolver = TypeQualifierResolver(this, typeParameterResolver)
  }
}
