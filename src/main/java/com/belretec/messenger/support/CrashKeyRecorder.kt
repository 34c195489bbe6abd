package com.belretec.messenger.support

internal class CrashKeyRecorder(
    private val crashlytics: CrashReporter?,
    private val builder: CustomKeysBuilder,
) {
    @Inject
    constructor(crashlytics: CrashReporter) : this(crashlytics, CustomKeysBuilder())
    /**
     * With no reporter, every key goes to the builder.
     */
    constructor() : this(null, CustomKeysBuilder())

    fun setCustomKey(key: String, value: String) {
        // The builder gets the key whenever the left side yields null, which includes a missing
        // reporter.
        crashlytics?.setCustomKey(key, value) ?: builder.putString(key, value)
    }
}
