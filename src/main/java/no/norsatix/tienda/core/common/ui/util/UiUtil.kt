package no.norsatix.tienda.core.common.ui.util

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object UiUtil {

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, @StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * An alert with an OK button that only closes it; a null title leaves the title out. The
     * context must be an activity.
     */
    fun showSimpleAlert(context: Context, title: String?, message: String?) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
