/*
 * Creates a ViewModel from a Java class, optionally with creation extras, or from a Kotlin class
 * with extras.
 */
package com.belretec.messenger.ofs;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

public interface ViewModelFactory {
    ViewModel create(Class modelClass);

    ViewModel create(Class modelClass, CreationExtras extras);

    ViewModel create(KClass modelClass, CreationExtras extras);
}
