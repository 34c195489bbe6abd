package no.norsatix.tienda.core.common.ui.extensions

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * The activity this context belongs to, found by unwrapping context wrappers.
 *
 * @throws IllegalStateException if no activity is reached
 */
fun Context.findActivity(): ComponentActivity {
    var context = this
    while (context is ContextWrapper) {
        if (context is ComponentActivity) return context
        context = context.baseContext
    }
    throw IllegalStateException("No activity found for context $this")
}
