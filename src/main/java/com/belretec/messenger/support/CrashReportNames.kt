package com.belretec.messenger.support

// The crash reporter's library types under the names CrashKeyRecorder (its key builder) uses.
typealias CrashReporter = com.google.firebase.crashlytics.FirebaseCrashlytics
typealias CustomKeysBuilder = com.google.firebase.crashlytics.CustomKeysAndValues.Builder
typealias Inject = javax.inject.Inject
