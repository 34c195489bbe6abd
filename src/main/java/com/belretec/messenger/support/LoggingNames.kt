package com.belretec.messenger.support

// Timber under the name the code logs errors through (ErrorLogger.e / ErrorLogger.d).
typealias ErrorLogger = timber.log.Timber
