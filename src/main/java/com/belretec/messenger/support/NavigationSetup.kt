package com.belretec.messenger.support
import androidx.navigation.NavigatorProvider as NavigatorRegistry
import android.util.TypedValue

import android.content.Context

class NavigationSetup constructor(context: Context, navigatorProvider: NavigatorRegistry) {

	companion object {

		/**
		 * Each thread sees its own TypedValue buffer, and a thread that never set one reads
		 * null.
		 */
		internal val IGNORE: ThreadLocal<TypedValue> = ThreadLocal<TypedValue>()
	}
}
