package com.belretec.messenger.support

import kotlinx.collections.immutable.toImmutableList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creator for [SettingsRepository]
 */
internal val SettingsStoreFactory = { scope: Scope, parameterHolder: ParametersHolder ->
    SettingsRepository(
        settingsService = scope.get(),
        settingsStorage = scope.get(),
        availableTranslations = PermissionChecker.AVAILABLE_LANGUAGES.toList().toImmutableList(),
        dispatchersProvider = scope.get()
    )
}
