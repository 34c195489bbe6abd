/*
 * Gives kotlin-reflect's internal type-erasure classes shorter local names for use in this
 * package. Each alias is only a second name, so the types and their behaviour stay the library's
 * own.
 */
package com.belretec.messenger.support

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.ErasureProjectionComputer
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance

// Shrunken names of library classes that support's library copies use (kotlin-reflect's type erasure
// for RawTypeAdjuster).

typealias ProjectionComputer = ErasureProjectionComputer
typealias TypeParameterInfo = TypeParameterDescriptor
typealias ErasureAttributes = ErasureTypeAttributes
typealias UpperBoundEraser = TypeParameterUpperBoundEraser
typealias TypeRef = KotlinType
typealias TypeArgument = TypeProjection
/**
 * Fully qualified because an unqualified right side would name this alias itself rather than the
 * library class.
 */
typealias JavaTypeAttributes = kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
typealias FlexibilityMode = JavaTypeFlexibility
/**
 * The concrete class behind TypeArgument, used where a projection has to be built rather than only
 * read.
 */
typealias TypeArgumentImpl = TypeProjectionImpl
typealias ProjectionVariance = Variance
typealias StarProjections = TypeUtils
typealias DescriptorLookups = DescriptorUtilsKt
