/*
 * Runs coroutine blocks on the main looper, triggered both by a Handler post and by a
 * Choreographer frame callback, whichever comes first. dispatch adds blocks to a queue under a
 * lock and schedules at most one drain at a time. FrameCallback sends both the handler's run and
 * the frame's doFrame into drainQueue, which runs blocks in FIFO order. The dispatch flag is
 * cleared only once the queue is seen empty under the lock.
 */
package com.belretec.messenger.support

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiFrameClock
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class ChoreographerDispatcher private constructor(
    private val choreographer: Choreographer,
    private val handler: Handler
) : CoroutineDispatcher() {
    /**
     * Guards queue and both scheduling flags.
     */
    private val lock = Any()
    private val queue = ArrayDeque<Runnable>()

    private var pendingRunnables = ArrayList<Runnable>()
    private var frameRunnables = ArrayList<Runnable>()

    private val frameCallback = FrameCallback(this)
    private val choreographerCallback = AndroidUiFrameClock(choreographer)

    /**
     * Set when a frame callback is posted and cleared in onFrame, so at most one is pending at a
     * time.
     */
    private var isFrameCallbackScheduled = false
    /**
     * Stays true from the first dispatch until drainQueue sees an empty queue under the lock;
     * dispatches in between only enqueue and rely on the drain already scheduled.
     */
    private var isDispatchScheduled = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(lock) {
            queue.addLast(block)
            if (isDispatchScheduled) return

            isDispatchScheduled = true

            // Both this post and the frame callback drain the queue; whichever runs first does the
            // work, and the later one finds little or nothing left.
            handler.post(frameCallback)
            if (!isFrameCallbackScheduled) {
                isFrameCallbackScheduled = true
                choreographer.postFrameCallback(frameCallback)
            }
        }
    }

    /** A frame came: the next dispatch may post the frame callback again. */
    fun onFrame() {
        synchronized(lock) { isFrameCallbackScheduled = false }
        drainQueue(this)
    }

    fun pollRunnable(): Runnable? = synchronized(lock) {
        if (queue.isEmpty()) null else queue.removeFirst()
    }

    companion object {
        private val defaultQueue = MainDispatcherContext(4)
        val mainThreadDispatcher by lazy {
            ChoreographerDispatcher(
                choreographer = Choreographer.getInstance(),
                handler = Handler(Looper.getMainLooper())
            )
        }

        tailrec fun drainQueue(dispatcher: ChoreographerDispatcher) {
            while (true) {
                val runnable = dispatcher.pollRunnable() ?: break
                runnable.run()
            }

            // A block dispatched after the loop's last poll saw the flag still set and posted
            // nothing, so the flag may be cleared only once this check, made under the lock, finds
            // the queue empty.
            synchronized(dispatcher.lock) {
                if (dispatcher.queue.isEmpty()) {
                    dispatcher.isDispatchScheduled = false
                    return
                }
            }

            // More work arrived while draining; run it right away
            drainQueue(dispatcher)
        }
    }
}

/** Runs the dispatcher's queue when the handler runs it, and on the frame it was posted for. */
class FrameCallback(private val dispatcher: ChoreographerDispatcher) : Choreographer.FrameCallback, Runnable {
    override fun run() = ChoreographerDispatcher.drainQueue(dispatcher)
    override fun doFrame(frameTimeNanos: Long) = dispatcher.onFrame()
}
