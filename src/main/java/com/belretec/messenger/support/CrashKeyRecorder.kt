/*
 * Records custom crash-report keys. They go straight to Crashlytics when an instance is given; the
 * no-argument constructor leaves them only in a local CustomKeysAndValues builder.
 */
package com.belretec.messenger.support

import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject

internal class CrashKeyRecorder(
    private val crashlytics: FirebaseCrashlytics?,
    private val builder: CustomKeysAndValues.Builder,
) {
    @Inject
    constructor(crashlytics: FirebaseCrashlytics) : this(crashlytics, CustomKeysAndValues.Builder())
    constructor() : this(null, CustomKeysAndValues.Builder())

    fun setCustomKey(key: String, value: String) {
        // The setCustomKey call returns Unit, which is non-null, so the builder is used only when
        // crashlytics is null.
        crashlytics?.setCustomKey(key, value) ?: builder.putString(key, value)
    }
}
