package no.norsatix.tienda.start

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

/**
 * Part of the start command: Robolectric's DownloadManager only keeps what the app hands it. The `download` step does
 * what the system's download service would: it fetches each pending download from its address, with its request
 * headers, into its destination, marks it successful (failed when the server can't be reached or answers an error)
 * and broadcasts its completion to the app's receivers.
 */
object Downloads {
    /** Finishes the pending downloads; a line for each: its address and what came of it. */
    fun finish(context: Context): List<String> {
        val shadow = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        return generateSequence(0L) { it + 1 }.map { it to shadow.getRequest(it) }.takeWhile { it.second != null }
            .map { (id, request) -> id to shadowOf(request) }
            .filter { (_, request) -> request.status != DownloadManager.STATUS_SUCCESSFUL && request.status != DownloadManager.STATUS_FAILED }
            .map { (id, request) ->
                // An answer of 400 or more throws from inputStream, as a refused connection does.
                val bytes = runCatching {
                    (URL(request.uri.toString()).openConnection() as HttpURLConnection).run {
                        request.requestHeaders.forEach { setRequestProperty(it.first, it.second) }
                        inputStream.use { it.readBytes() }
                    }
                }.getOrNull()
                bytes?.let { b -> request.destination?.path?.let { File(it).apply { parentFile?.mkdirs() }.writeBytes(b) } }
                request.status = if (bytes != null) DownloadManager.STATUS_SUCCESSFUL else DownloadManager.STATUS_FAILED
                request.totalSize = bytes?.size?.toLong() ?: 0L
                request.bytesSoFar = request.totalSize
                context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
                "${request.uri} -> " + (bytes?.let { "${it.size} bytes" } ?: "failed")
            }.toList()
    }
}
