/*
 * Checks files in the customer service chat: receiving, downloading, opening through a view
 * intent, and picking, previewing and uploading. Each test opens a conversation with an agent
 * already assigned. opened collects the view intents the app has started; it drains Robolectric's
 * queue of started activities, so each call only sees intents started since the last one.
 */
package no.norsatix.tienda.feature.support

import android.content.Intent
import java.io.File
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Files in the customer service chat, from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatAttachmentTest : StartedChat() {
    /**
     * The conversation is opened, then an agent is assigned, and the wait makes sure the join is
     * shown before any file is sent.
     */
    private fun openChat(): UiDriver = openConversation().apply {
        chat.assignAgent("Eva")
        waitFor("Eva joined")
    }

    /**
     * nextStartedActivity removes each intent it returns and gives null when none is left, which
     * ends the sequence.
     */
    private fun opened() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .filter { it.action == Intent.ACTION_VIEW }.toList()

    @Test
    fun `a received file shows its size, a failed download retries, then it opens through the FileProvider, and kept it opens at once`() {
        val ui = openChat()
        // fails = true makes the first download of this file fail, so the retry path is taken.
        chat.agentSendsFile("report.pdf", 3000, fails = true)
        // 3000 bytes are shown as 3000 / 1024 ≈ 2.93, rounded to 2.9 KB.
        ui.waitFor("2.9 KB")
        ui.click("report.pdf")
        ui.waitFor("Download failed, tap to retry")
        ui.click("report.pdf")
        ui.waitFor("Tap to open")
        // single requires that exactly one view intent was started by the tap.
        val open = opened().single()
        // The file is opened through a content URI from the app's FileProvider authority, with the
        // PDF type.
        assertEquals("content://no.norsatix.tienda.dixa.messenger.provider/dixa_downloads/report.pdf application/pdf", "${open.data} ${open.type}")
        // Masking the flags checks that read permission is granted, whatever other flags are set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The same file again: kept, it opens without a download.
        chat.agentSendsFile("report.pdf", 3000)
        // Two "Tap to open" labels split the text into three parts, so both files are shown as
        // ready to open.
        ui.waitFor { it.split("Tap to open").size == 3 }
        ui.click("report.pdf#2")
        // The earlier call drained the queue, so any intent now comes from this tap.
        ui.waitFor { opened().isNotEmpty() }
        // One download in all proves the second file was opened from the kept copy.
        assertEquals(listOf("report.pdf"), chat.downloads)
    }

    @Test
    fun `a received image up to 3 MiB is downloaded at once and shown inline`() {
        val ui = openChat()
        chat.agentSendsFile("shelf.png", 120)
        ui.waitFor("(shelf.png)")
        // The download happens on arrival; no click came before this check.
        assertEquals(listOf("shelf.png"), chat.downloads)
    }

    @Test
    fun `a picked file is previewed, cancel drops it, send uploads it as its type and sends its message`() {
        val ui = openChat()
        // The text is 34 bytes with its newline, which the preview and the upload must both show.
        val note = File.createTempFile("note", ".txt").apply { writeText("Two cartons of milk were missing.\n") }
        ui.click("Attach")
        ui.attach(note.path)
        ui.waitFor("${note.name} · 34 B")
        // Cancel drops the picked file without uploading it, so the later upload list has one
        // entry.
        ui.click("Cancel")
        ui.waitFor("Attach")
        ui.click("Attach")
        ui.attach(note.path)
        ui.click("Send file")
        ui.waitFor("${note.name} · Sent")
        // The upload is recorded as name, MIME type and size in bytes.
        assertEquals(listOf("${note.name} text/plain 34"), chat.uploads)
        assertEquals(listOf(note.name), chat.attachmentsSent)
    }

    @Test
    fun `a file whose upload fails is not sent, and a click sends it again`() {
        val ui = openChat()
        val note = File.createTempFile("note", ".txt").apply { writeText("Missing milk.\n") }
        // Set to 1 so that only the first upload fails and the retry can succeed.
        chat.uploadFailures.set(1)
        ui.click("Attach")
        ui.attach(note.path)
        ui.click("Send file")
        ui.waitFor("${note.name} · Not sent")
        // Tapping the failed message sends it again without picking the file anew.
        ui.click("${note.name} · Not sent")
        ui.waitFor("${note.name} · Sent")
        // The message is sent once, by the retry; the failed try sent nothing.
        assertEquals(listOf(note.name), chat.attachmentsSent)
    }
}
