package com.belretec.messenger.support

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.module

// Shrunken names of Koin functions, with the Kotlin runtime names the compiled Koin code
// uses (Lambda, Reflection, emptyList) and the merged ZA0 holder (Koin module, serialization Json).

/** A bean definition; [definition] may be a lambda or reference taking the scope and the parameters. */
fun <T> ct(
    scopeQualifier: Qualifier,
    primaryType: KClass<*>,
    qualifier: Qualifier?,
    definition: (Scope, ParametersHolder) -> T,
    kind: Kind,
    secondaryTypes: List<KClass<*>>,
): BeanDefinition<T> = BeanDefinition(scopeQualifier, primaryType, qualifier, definition, kind, secondaryTypes)

object V22 {
    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    val d: Qualifier get() = ScopeRegistry.rootScopeQualifier
}

object Bp0 {
    fun U(name: String): Qualifier = named(name)
}

object Zc3 {
    fun F(vararg parameters: Any?): ParametersHolder = parametersOf(*parameters)
}

object Zg0 {
    val d: List<Nothing> = emptyList()
}

object rT1 {
    object a {
        fun b(jClass: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(jClass)
    }
}

object aB0 {
    @OptIn(KoinInternalApi::class)
    fun F(callbacks: ComponentCallbacks): Scope = callbacks.getKoinScope()
}

/** A single definition, indexed in [module] under its type. */
object DH1 {
    @OptIn(KoinInternalApi::class)
    fun <T> G(definition: BeanDefinition<T>, module: Module): SingleInstanceFactory<T> = SingleInstanceFactory(definition).also { module.indexPrimaryType(it) }
}

/** A factory definition, indexed in [module] under its type. */
object EO0 {
    @OptIn(KoinInternalApi::class)
    fun <T> w(definition: BeanDefinition<T>, module: Module): FactoryInstanceFactory<T> = FactoryInstanceFactory(definition).also { module.indexPrimaryType(it) }
}

object ZA0 {
    fun G(declaration: (Module) -> Unit): Module = module(moduleDeclaration = declaration)
    fun g(builderAction: (JsonBuilder) -> Unit): Json = Json(builderAction = builderAction)
}
