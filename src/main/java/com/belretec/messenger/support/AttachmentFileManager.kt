/*
 * Checks downloaded attachments in the app's external Downloads directory against their expected
 * size and checksum, and shares such files through a FileProvider URI. Every path is resolved
 * through getFileUri. shareWithFileProvider records its outcome through storeResult, which updates
 * pendingResults at once and then launches StoreResultTask on the scope from dispatchers.
 */
package com.belretec.messenger.support

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class AttachmentFileManager(val context: Context, val fileManager: FileManager, dispatchersProvider: DispatchersProvider) : AttachmentDownloader {
    val pendingResults = LinkedHashMap<String, DownloadStatus>()

    val completedResults = LinkedHashMap<Any?, Any?>()

    val resultChannel = Da2.b(1, 0, null, 6)

    @Volatile
    var instance: Job? = null
    val pathResolver = Y31.b(LazyInitializer(this, 8))

    val dispatchers = Y31.b(LazyInitializer(dispatchersProvider, 9))

    /**
     * Returns AttachmentFileValid only when the file exists and both its length and its hash
     * match; an existing file that fails either check is AttachmentFileMismatch, and a missing
     * file, a null path or any exception gives AttachmentFileMissing.
     */
    override fun resolveAttachment(attachment: FileAttachment): AttachmentFileStatus {
        return try {
            val path = getFileUri(attachment.fileName).path ?: return AttachmentFileMissing
            val file = File(path)
            val exists = file.exists()
            val hash = if (exists) (fileManager as DefaultFileManager).getFileHash(file) else null
            val sizeMatches = file.length() == attachment.size
            // The comparison ignores case, so "ABC1" matches "abc1".
            val hashMatches = hash.equals(attachment.checksum, true)
            if (exists && sizeMatches && hashMatches) {
                AttachmentFileValid
            } else if (exists && (!sizeMatches || !hashMatches)) {
                AttachmentFileMismatch(file)
            } else {
                AttachmentFileMissing
            }
        } catch (e: Exception) {
            AttachmentFileMissing
        }
    }

    fun getFileUri(path: String): Uri {
        val uri = Uri.withAppendedPath(
            Uri.fromFile(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)),
            path,
        )
        return uri
    }

    fun storeResult(key: String, result: DownloadStatus, newResult: String?) {
        // The entry is written before the task is launched, so readers of pendingResults see the
        // status while StoreResultTask is still pending.
        pendingResults[key] = result
        WY.C(dispatchers.value as CoroutineScope, null, null, StoreResultTask(this, key, result, newResult, null), 3)
    }

    fun shareWithFileProvider(path: String, attachmentKey: String) {
        val sharedUri: String? = try {
            // FileProvider needs this authority to match a provider the app declares;
            // getUriForFile throws IllegalArgumentException for a file outside its configured
            // paths, which the catch below turns into FAILURE.
            val authority = context.applicationContext.packageName + ".dixa.messenger.provider"
            val filePath = getFileUri(path).path ?: return
            FileProvider.getUriForFile(context, authority, File(filePath)).toString()
        } catch (e: IllegalArgumentException) {
            AppLogger.log(2, "Failed to share the file with FileProvider.", null, e)
            null
        }
        // Sharing failed: FAILURE, with a null URI. A null path returns earlier and stores nothing.
        storeResult(attachmentKey, if (sharedUri != null) DownloadStatus.SUCCESS else DownloadStatus.FAILURE, sharedUri)
    }
}
