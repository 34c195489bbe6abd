package com.belretec.messenger.support

import android.content.Context

class NavigationSetup constructor(context: Context, navigatorProvider: NavigatorRegistry) {

	companion object {

		/**
		 * Each thread sees its own value, and a thread that never set it reads null rather than
		 * false.
		 */
		internal val IGNORE: ThreadLocal<Boolean> = ThreadLocal<Boolean>()
	}
}
