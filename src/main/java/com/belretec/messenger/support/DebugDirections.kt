package com.belretec.messenger.support

import com.ramcosta.composedestinations.generated.destinations.ChangeBackendDestination
import com.ramcosta.composedestinations.generated.destinations.ChangeVersionDestination
import com.ramcosta.composedestinations.generated.destinations.FeatureComponentsDestination
import com.ramcosta.composedestinations.spec.Direction

// The debug menu's rows name these screens (DeepLinkerImpl's /android_native paths name them too).

/** The change backend dialog (`/android_native/change_backend`). */
val uI: Direction = ChangeBackendDestination

/** The change app version dialog (`/android_native/change_version`). */
val NI: Direction = ChangeVersionDestination

/** The feature components gallery. */
val Wn0: Direction = FeatureComponentsDestination
