/*
 * Checks AttachmentFileManager on a Robolectric application. A file is written at the exact path
 * getFileUri gives for a name. resolveAttachment then compares that file with a FileMetadata's
 * size and checksum. shareWithFileProvider reports each share on resultChannel as a triple of
 * message id, state and content URI. The manager's io dispatcher is Unconfined, so the coroutines
 * it launches start on the calling test thread.
 */
package com.belretec.messenger

import android.app.Application
import com.belretec.messenger.ofs.FileMetadata
import com.belretec.messenger.ofs.MediaType
import com.belretec.messenger.support.AttachmentFileManager
import com.belretec.messenger.support.AttachmentFileMismatch
import com.belretec.messenger.support.AttachmentFileMissing
import com.belretec.messenger.support.AttachmentFileValid
import com.belretec.messenger.support.DefaultFileManager
import com.belretec.messenger.support.DispatchersProvider
import com.belretec.messenger.support.DownloadState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The kept files of received attachments: their status against what the server gave, and their sharing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttachmentFileManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Unconfined io keeps the manager's work on the test thread, so there is no background pool to
     * wait for.
     */
    private val files = AttachmentFileManager(context, DefaultFileManager(), object : DispatchersProvider {
        override val io = Dispatchers.Unconfined
    })
    private val bytes = "Two cartons of milk were missing.\n".toByteArray()
    /**
     * Lowercase hex of the MD5 digest of bytes: each of the digest's 16 bytes is formatted as two
     * hex digits, giving 32 characters.
     */
    private val md5 = java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
    /**
     * The defaults match the kept content, so each call changes only the one value it means to
     * break.
     */
    private fun metadata(size: Long = bytes.size.toLong(), checksum: String = md5) =
        FileMetadata("url", MediaType.DOCUMENT, "note.txt", checksum, size)
    /**
     * Writes content at the same path the manager resolves for "note.txt" and creates the parent
     * directories first; the non-null path assertion requires a file URI.
     */
    private fun keep(content: ByteArray) = File(files.getFileUri("note.txt").path!!).apply { parentFile!!.mkdirs(); writeBytes(content) }

    @Test
    fun `a kept file is valid only with the size and checksum given, else a mismatch, and none is missing`() {
        // Before anything is written, the name resolves to missing rather than mismatch.
        assertEquals(AttachmentFileMissing, files.resolveAttachment(metadata()))
        keep(bytes)
        // An upper-cased checksum still counts as valid, so the hex is compared without regard to
        // case.
        assertEquals(AttachmentFileValid, files.resolveAttachment(metadata(checksum = md5.uppercase())))
        // Thirty-two zeros have the right length but the wrong digest, so the result is a
        // mismatch, not missing.
        assertTrue(files.resolveAttachment(metadata(checksum = "0".repeat(32))) is AttachmentFileMismatch)
        // Doubled content has twice the size the default metadata states, so the size check alone
        // makes it a mismatch.
        keep(bytes + bytes)
        assertTrue(files.resolveAttachment(metadata()) is AttachmentFileMismatch)
    }

    @Test
    fun `a kept file is shared through the manifest's FileProvider, a file outside it fails`() = runBlocking {
        keep(bytes)
        // A success pairs the message id with the content URI for the kept name.
        files.shareWithFileProvider("note.txt", "m-1")
        assertEquals(Triple("m-1", DownloadState.SUCCESS, "content://${context.packageName}.dixa.messenger.provider/dixa_downloads/note.txt"), files.resultChannel.first())
        // A name that climbs out of the shared directory yields FAILURE and a null URI instead of
        // a share.
        files.shareWithFileProvider("../note.txt", "m-2")
        assertEquals(Triple("m-2", DownloadState.FAILURE, null), files.resultChannel.first())
    }
}
