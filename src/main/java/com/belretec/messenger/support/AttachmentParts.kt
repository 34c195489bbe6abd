package com.belretec.messenger.support

import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.belretec.messenger.ofs.FileMetadata
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import se.mathem.mathem.R
import timber.log.Timber

// What the chat's attachments (AttachmentFileManager, FileAttachmentView) use, written from their calls.

/** One download state for a received file: the card's four (FileAttachmentView) and the conversation's. */
enum class DownloadState { NOT_DOWNLOADED, IN_PROGRESS, SUCCESS, FAILURE }
typealias DownloadStatus = DownloadState

/** A received file as the conversation knows it; its fingerprint is the checksum the server gave. */
typealias FileAttachment = FileMetadata
val FileMetadata.checksum: String? get() = filePrintable

/** A kept file: the one asked for (Valid), another under its name (Mismatch), or none. */
sealed class AttachmentFileStatus
object AttachmentFileValid : AttachmentFileStatus()
data class AttachmentFileMismatch(val file: File) : AttachmentFileStatus()
object AttachmentFileMissing : AttachmentFileStatus()

interface AttachmentDownloader {
    fun resolveAttachment(attachment: FileAttachment): AttachmentFileStatus
}

interface FileManager

/** The checksum a file is checked against: MD5, in hex. */
class DefaultFileManager : FileManager {
    fun getFileHash(file: File): String = file.inputStream().use(::getHash)

    fun getHash(input: java.io.InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        while (true) input.read(buffer).takeIf { it > 0 }?.let { digest.update(buffer, 0, it) } ?: break
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}

interface DispatchersProvider {
    val io: CoroutineDispatcher get() = Dispatchers.IO
}

/** kotlinx.coroutines and the stdlib under the names AttachmentFileManager calls them by. */
object Da2 {
    /** MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow) with defaults masked. */
    fun b(replay: Int, extraBufferCapacity: Int, onBufferOverflow: Any?, defaults: Int) = MutableSharedFlow<Any?>(replay, extraBufferCapacity)
}

object Y31 {
    fun <T> b(initializer: () -> T): Lazy<T> = lazy(initializer)
}

object WY {
    /** launch(scope, context, start, block) with defaults masked. */
    fun C(scope: CoroutineScope, context: Any?, start: Any?, task: StoreResultTask, defaults: Int): Job = scope.launch { task.run() }
}

/** AttachmentFileManager's lazy values: 8 its Downloads directory, 9 the scope its results are stored on. */
class LazyInitializer(private val owner: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        8 -> (owner as AttachmentFileManager).context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        else -> CoroutineScope((owner as DispatchersProvider).io)
    }
}

/** Stores a download's result: the shared file's URI kept under its key, the status published. */
class StoreResultTask(
    private val manager: AttachmentFileManager, private val key: String, private val result: DownloadStatus,
    private val uri: String?, @Suppress("unused") private val continuation: Any?,
) {
    suspend fun run() {
        manager.completedResults[key] = uri
        manager.resultChannel.emit(Triple(key, result, uri))
    }
}

object AppLogger {
    fun log(priority: Int, message: String, tag: String?, error: Throwable?) = Timber.w(error, message)
}

// region FileAttachmentView

/** A file in the chat: its kind, size in bytes and name. */
data class Attachment(val type: AttachmentType, val size: Long, val name: String)

class AttachmentClickListener(val onAttachmentClicked: (Attachment) -> Unit, val attachment: Attachment) : View.OnClickListener {
    override fun onClick(v: View?) = onAttachmentClicked(attachment)
}

object FileSizeFormatter {
    fun format(size: Long): String = when {
        size < 1024 -> "$size B"
        size < 1024 * 1024 -> String.format(Locale.ROOT, "%.1f KB", size / 1024.0)
        else -> String.format(Locale.ROOT, "%.1f MB", size / (1024.0 * 1024))
    }
}

/** The views of dixa_file_attachment_view (merged into its parent). */
class FileAttachmentViewBinding(private val rootView: View) : ViewBinding {
    val textViewFileName: TextView = rootView.requireViewById<TextView>(R.id.textViewFileName)
    val textViewSubtitle: TextView = rootView.requireViewById<TextView>(R.id.textViewSubtitle)
    val imageViewIcon: ImageView = rootView.requireViewById<ImageView>(R.id.imageViewIcon)
    val imageViewDownloadIcon: ImageView = rootView.requireViewById<ImageView>(R.id.imageViewDownloadIcon)
    val progressBarDownloading: ProgressBar = rootView.requireViewById<ProgressBar>(R.id.progressBarDownloading)
    val viewButtonContainer: View = rootView.requireViewById<View>(R.id.viewButtonContainer)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FileAttachmentViewBinding {
            inflater.inflate(R.layout.dixa_file_attachment_view, parent)
            return FileAttachmentViewBinding(parent)
        }
    }
}

fun ViewBinding.getDrawableFromRoot(res: Int): Drawable? = root.context.getDrawable(res)
fun ViewBinding.getStringRes(res: Int): String = root.context.getString(res)
fun View.setClickListener(listener: View.OnClickListener) = setOnClickListener(listener)
// endregion
