/*
 * Plain JUnit checks of small support classes and of the README. CharacterSegmenter is walked
 * forward and back over a four-char string. DataObservable's notifyItemMoved is observed through a
 * registered AdapterDataObserver. ContentChangeObserver's onChange is run against a
 * ListenerHolder. The last test compares build/excluded-sources.txt with the README's table and
 * stated file count. Both files are opened by relative path, so that test depends on the working
 * directory being the module root.
 */
package com.belretec.messenger.support

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File
import java.util.Locale

/** Rules mended in the support files, and the left-out list kept in step with the README. */
class SupportMendsTest {
    @Test
    fun `character segments walk the text given, a surrogate pair as one`() {
        val segmenter = CharacterSegmenter.getInstance(Locale.ROOT)
        // Length 4: 'a' at 0, the two chars of one surrogate pair at 1 and 2, and 'b' at 3.
        segmenter.initialize("a\uD83D\uDE00b")
        assertArrayEquals(intArrayOf(0, 1), segmenter.nextSegment(0))
        // Segments are start and end pairs. From index 1 the pair spans [1, 3], and stepping back
        // from 3 returns the same span. Index 4, the end, yields null.
        assertArrayEquals(intArrayOf(1, 3), segmenter.nextSegment(1))
        assertArrayEquals(intArrayOf(1, 3), segmenter.previousSegment(3))
        assertNull(segmenter.nextSegment(4))
    }

    @Test
    fun `a moved item reaches the observer as a range of one`() {
        val moves = mutableListOf<List<Int>>()
        val observable = DataObservable()
        observable.registerObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                moves += listOf(fromPosition, toPosition, itemCount)
            }
        })
        // A single move must arrive as onItemRangeMoved(2, 5, 1).
        observable.notifyItemMoved(2, 5)
        assertEquals(listOf(listOf(2, 5, 1)), moves)
    }

    @Test
    fun `a change runs the holder's callback, then each of its listeners`() {
        val ran = mutableListOf<String>()
        val holder = ListenerHolder { ran += "callback" }
        // Set beforehand, so the assertion below shows that onChange clears it.
        holder.pending = Any()
        holder.listeners += Runnable { ran += "first" }
        holder.listeners += Runnable { ran += "second" }
        // The callback runs first, then the listeners in the order they were added.
        ContentChangeObserver(holder, 4).onChange(false)
        assertEquals(listOf("callback", "first", "second"), ran)
        assertNull(holder.pending)
    }

    @Test
    fun `each file left out of the build has a README row`() {
        val readme = File("README.md").readText()
        // Each non-blank line must appear as a table cell written "| `path` |".
        val missing = File("build/excluded-sources.txt").readLines().filter { it.isNotBlank() && "| `$it` |" !in readme }
        assertEquals(emptyList<String>(), missing)
        // The number before "files." after the heading must equal the count of non-blank lines.
        // The !! fails the test if that phrase is absent.
        val count = Regex("""(\d+) files\.""").find(readme.substringAfter("## Files left out of the build"))!!.groupValues[1]
        assertEquals(File("build/excluded-sources.txt").readLines().count { it.isNotBlank() }.toString(), count)
    }
}
