/*
 * Reacts to the system's download-complete broadcast by looking up the finished download by the id
 * carried in the intent and reading its status. A failed download shows a toast. A successful one
 * is opened as a PDF in a viewer, and if no app can show a PDF, the system downloads list opens
 * instead.
 */
package no.norsatix.tienda.app.broadcastreceiver

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.util.UiUtil

class DownloadBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Any other action, or a null intent, makes the receiver do nothing.
        if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query()
            // A missing id extra falls back to 0L; if no row matches the filter, moveToFirst
            // returns false and nothing is shown.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
            val cursor = downloadManager.query(query)

            // use closes the cursor when the block ends, even if it throws.
            cursor.use {
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 for an absent column, which leaves status null so
                    // that neither branch below runs.
                    val status = cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS)
                        .takeIf { it != -1 }
                        ?.let { cursor.getInt(it) }
                    // Other statuses, such as pending, running or paused, fall through without any
                    // action.
                    if (status == DownloadManager.STATUS_FAILED) {
                        // Show some error message
                        UiUtil.showToast(
                            context,
                            R.string.data_status_generic_fail,
                        )
                    } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Open downloaded file as PDF
                        val downloadedUri =
                            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
                                .let { downloadManager.getUriForDownloadedFile(it) }

                        try {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW).apply {
                                    // Giving the MIME type explicitly means only apps that handle
                                    // PDFs match this intent.
                                    setDataAndType(downloadedUri, "application/pdf")
                                    // The viewing app does not own the content URI and needs this
                                    // grant to read it; a receiver starts it in a task of its own.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            )
                        } catch (t: ActivityNotFoundException) {
                            // When no PDF viewer is installed, the failure is logged and the user
                            // is sent to the downloads list instead.
                            Timber.e(t)
                            context.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    }
                }
            }
        }
    }
}
