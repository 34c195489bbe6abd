/*
 * Sends every message to LogDispatcher.log with the fixed arguments 4 and null.
 */
package com.belretec.messenger.support

class ConsoleLogger : MessageLogger { override fun log(message: String) { LogDispatcher.log(message, 4, null) } }
