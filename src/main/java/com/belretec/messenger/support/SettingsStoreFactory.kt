package com.belretec.messenger.support

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creator for [SettingsRepository]
 */
val SettingsStoreFactory = { scope: Scope, parameterHolder: ParametersHolder ->
    SettingsRepository(
        settingsService = scope.get(),
        settingsStorage = scope.get(),
        availableLanguages = PermissionChecker.AVAILABLE_LANGUAGES.toList().toImmutableList(),
        dispatchersProvider = scope.get()
    )
}
