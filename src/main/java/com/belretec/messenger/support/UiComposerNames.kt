package com.belretec.messenger.support

import androidx.compose.runtime.Composer

// Other names of the Compose Composer used by compiled-form item lambdas; ComposerImpl is internal,
// so UiComposerImpl is the Composer too.
typealias UiComposer = Composer
typealias UiComposerImpl = Composer
