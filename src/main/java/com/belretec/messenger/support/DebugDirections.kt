package com.belretec.messenger.support

import com.ramcosta.composedestinations.spec.Direction

// The debug menu's rows name these screens (DeepLinkerImpl's /android_native paths name them too).
// Their screens are not in the build yet: the routes are the ones their destinations will take.

/** The change backend dialog (`/android_native/change_backend`). */
val uI: Direction = Direction("change_backend_dialog")

/** The change app version dialog (`/android_native/change_version`). */
val NI: Direction = Direction("change_version_dialog")

/** The feature components gallery. */
val Wn0: Direction = Direction("feature_components_screen")
