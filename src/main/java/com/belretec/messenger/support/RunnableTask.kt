/*
 * Runs one small action picked by an integer code, using owner and argument as that action's
 * inputs after casting each to the type the branch expects. The class is a plain Runnable, so each
 * action runs on whatever thread or executor runs the instance. Some branches hand work on to
 * another executor: the three capture branches post a CaptureResultTask or a new RunnableTask to
 * the request's callback executor, and the one posted with code 29 lands in the else branch. The
 * branches share no state with each other; they work only on the objects passed in.
 */
package com.belretec.messenger.support

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.camera.core.ImageCaptureException
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.snowplowanalytics.snowplow.network.NetworkConnection
import com.snowplowanalytics.snowplow.payload.TrackerPayload
import com.snowplowanalytics.snowplow.tracker.SessionState

import java.util.LinkedList
import java.util.Random
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

// Runs one of several small tasks, selected by taskId, on owner with argument.
class RunnableTask(
    val owner: Any?,
    val taskId: Int,
    val argument: Any?
) : Runnable {
    override fun run() {
        // Every branch casts with as, so an owner or argument of the wrong type, or a null given
        // to a non-nullable cast, throws when the task runs rather than when it is created.
        when (taskId) {
            0 -> {
                val tracker = owner as EventEmitter
                val payload = argument as TrackerPayload
                
                // The payload is stored before any check, so it is kept even when no send starts;
                // for example, with bufferOption.code at 10, a store that reaches 9 returns here
                // and one that reaches 10 goes on.
                tracker.eventStore.add(payload)
                if (tracker.eventStore.size() < tracker.bufferOption.code) {
                    return
                }
                // compareAndSet lets only one task move isSending from false to true; a task that
                // finds it already true returns and leaves its event in the store.
                if (!tracker.isSending.compareAndSet(false, true)) {
                    return
                }
                try {
                    // Old events are pruned against the size and age limits before emitting over
                    // the connection currently held in networkConnection.
                    tracker.eventStore.removeOldEvents(tracker.maxEventStoreSize, tracker.maxEventStoreAge)
                    tracker.attemptEmit(tracker.networkConnection.get() as NetworkConnection)
                } catch (e: Throwable) {
                    // On failure the flag is cleared so a later task can start a send; on success
                    // this branch leaves it set.
                    tracker.isSending.set(false)
                    Logger.error(tracker.tag, "Received error during emission process: %s", e)
                }
            }
            1 -> {
                // Delivers the argument to the subscriber held as the entry's key.
                val entry = owner as Map.Entry<*, *>
                (entry.key as Subscriber).deliver(argument as Delivery)
            }
            2 -> {
                val runnable = owner as Runnable?
                if (runnable != null) {
                    try {
                        runnable.run()
                    } catch (e: Throwable) {
                        (argument as ErrorHandler?)?.onError(e)
                    }
                }
            }
            3 -> {
                val translator = owner as IntentHandler
                val workSpec = argument as Intent
                translator.handle(workSpec)
            }
            4 -> {
                val listener = owner as CompletionSource
                val eventData = argument as Completer
                listener.bind(eventData)
            }
            5 -> {
                val tag = owner as String
                val violation = argument as Violation
                // The violation is logged under the FragmentStrictMode tag and then rethrown, so
                // it leaves run on the executing thread.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violation)
                throw violation
            }
            6 -> {
                val wrapper = owner as Completer
                val request = argument as RequestFuture
                
                // The completer is set to null before the request is cancelled with interruption
                // allowed.
                wrapper.set(null)
                request.cancel(true)
            }
            7 -> {
                val writer = owner as ResumableContinuation
                val target = argument as ContinuationDispatcher
                writer.resumeUndispatched(target, Unit)
            }
            8 -> {
                val dispatcher = owner as PendingAction
                val task = argument as PendingAction?
                
                dispatcher.perform()
                task?.perform()
            }
            9 -> {
                val future = argument as ResultSink
                val callable = owner as ValueSupplier
                // The value from compute completes the sink; an Exception is stored in the sink
                // instead, while Throwables that are not Exceptions are not caught and leave run.
                try {
                    future.setResult(callable.compute())
                } catch (e: Exception) {
                    future.setException(e)
                }
            }
            10 -> {
                val service = owner as JobInfoSchedulerService
                val params = argument as JobParameters
                // jobFinished gets false as its reschedule flag, so the system is not asked to run
                // this job again.
                service.jobFinished(params, false)
            }
            11 -> {
                val provider = owner as SubscriptionOwner
                val configListener = argument as Subscription
                provider.registry.register(configListener)
            }
            12 -> {
                val executor = owner as Subscription
                // The active flag is read when the task runs, so an update queued before the
                // subscription went inactive is dropped.
                if (executor.isActive.get()) {
                    val newConfig = argument as Update
                    val configUpdates = newConfig.value
                    executor.observer.onUpdate(configUpdates)
                }
            }
            13 -> {
                val source = owner as ConsumableItem
                val receiver = argument as ItemConsumer
                receiver.consume(source)
            }
            14 -> {
                val receiver = owner as SuspendedContinuation
                val message = argument as TaskDispatcher
                receiver.resumeUndispatched(message, Unit)
            }
            15 -> {
                val tree = owner as MessageHandler
                val message = argument as QueuedMessage
                tree.handle(message)
            }
            16 -> {
                val connector = owner as Connector
                val messageModel = argument as QueuedMessage
                // The message goes to the message handler of the MessagingService that the
                // connector targets, not to the connector itself.
                val connectionId = connector.target as MessagingService
                connectionId.messageHandler.handle(messageModel)
            }
            17 -> {
                val pipeline = owner as CaptureListener
                val callable = pipeline.callback
                Threads.checkMainThread()
                
                val drawModel = argument as CapturedImage
                // An aborted capture closes the image at once instead of delivering it.
                if (callable.isAborted) {
                    drawModel.close()
                    return
                }
                
                // The capture tracker's future must already be done, and markComplete runs before
                // the image is posted, so the completion state is set before any callback sees the
                // image.
                Checks.checkState(
                    "onImageCaptured() must be called before onFinalResult()",
                    callable.captureTracker.future.isDone
                )
                callable.markComplete()

                val parent = callable.request
                // Code 29 matches no branch, so this posted task runs the else branch with the
                // request and the image.
                parent.callbackExecutor().execute(RunnableTask(parent, 29, drawModel))
            }
            18 -> {
                val pipeline = owner as CaptureListener
                val callable = pipeline.callback
                Threads.checkMainThread()
                
                // When the capture is aborted, the bitmap is not posted.
                if (callable.isAborted) {
                    return
                }
                
                // The possibly null bitmap goes to the request's callback executor inside a
                // CaptureResultTask with code 1.
                val parent = callable.request
                val item = argument as Bitmap?
                parent.callbackExecutor().execute(CaptureResultTask(parent, item, 1))
            }
            19 -> {
                val pipeline = owner as CaptureListener
                val callable = pipeline.callback
                Threads.checkMainThread()
                
                if (callable.isAborted) {
                    return
                }
                
                // The same rule as in branch 17 applies: the tracker's future must be done and the
                // capture is marked complete before the possibly null exception is posted with
                // code 0.
                Checks.checkState(
                    "onImageCaptured() must be called before onFinalResult()",
                    callable.captureTracker.future.isDone
                )
                callable.markComplete()
                
                val exception = argument as ImageCaptureException?
                Threads.checkMainThread()
                
                val parent = callable.request
                parent.callbackExecutor().execute(CaptureResultTask(parent, exception, 0))
            }
            20 -> {
                // From API 28 the main-looper handler comes from AsyncHandlers.create; older
                // versions use a plain Handler on the main looper.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.create(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                
                val millis: Long = 5000
                
                val random = Random()
                val maxDelay = 1000
                
                // nextInt(1000) returns 0 to 999, so the total delay is 5000 to 5999 ms; maxOf
                // keeps the bound at least 1, which nextInt requires.
                val report = random.nextInt(maxOf(maxDelay, 1))
                // The runnable, built from the context in argument with code 2, runs on the main
                // looper once that delay has passed.
                val runnable = ContextRunnable(argument as Context, 2)
                
                val totalDelay = millis + report
                handler.postDelayed(runnable, totalDelay)
            }
            21 -> {
                val task = owner as RemoteConfigFetcher
                val cacheDir = argument as Context
                
                try {
                    val endpoint = task.remoteConfiguration.endpoint
                    val fetched = RemoteConfigFetcher.fetch(endpoint)
                    
                    val domain = fetched
                    // A null fetch result ends the branch quietly; otherwise the body is parsed as
                    // JSON and wrapped with the context into a bundle passed to
                    // onConfigurationFetched.
                    if (domain != null) {
                        val schema = task.onConfigurationFetched
                        val method = domain.bodyString()
                        val json = JSONObject(method)
                        val localeConfig = RemoteConfigurationBundle(
                            cacheDir,
                            json
                        )
                        schema.accept(localeConfig)
                    }
                } catch (e: Exception) {
                    // Any Exception, including a JSONException from a malformed body, is only
                    // logged under the task's tag, and the callback is not called.
                    val name = task.tag
                    Logger.error(
                        name,
                        "Unable to get remote configuration: ${e.message}",
                        e
                    )
                }
            }
            22 -> {
                val task = owner as DeliveryTask
                val barrier = argument as CountDownLatch
                
                try {
                    // A request with HIGHEST priority is built from the transport's delivery
                    // context and handed to the runtime's uploader with 1 as its second argument;
                    // any Exception here is swallowed.
                    val hooksManager = task.transport.deliveryContext as DeliveryContext
                    val priority = DeliveryPriority.HIGHEST
                    
                    val request = hooksManager.withPriority(priority)
                    
                    val controller = DeliveryRuntime.getInstance()
                    controller.uploader.upload(request, 1)
                } catch (e: Exception) {}
                
                // The latch is released whether or not the upload could be started.
                barrier.countDown()
            }
            23 -> {
                val task = owner as TypefaceCallback
                val typeface = argument as Typeface
                task.deliverTypeface(typeface)
            }
            24 -> {
                val channel = owner as ValueConsumer
                val screen = argument as SessionState
                channel.accept(screen)
            }
            25 -> {
                val role = owner as androidx.fragment.app.H
                val config = argument as androidx.fragment.app.G
                
                role.b.remove(config)
                role.c.remove(config)
            }
            26 -> {
                @Suppress("UNCHECKED_CAST")
                val dispatchers = owner as LinkedList<TrackerStateMachine>
                val room = argument as TrackedEvent
                
                // Each state machine in the list gets the event, in list order.
                for (dispatcher in dispatchers) {
                    dispatcher.handleEvent(room)
                }
            }
            27 -> {
                val fetcher = owner as PendingResult
                val questionId = argument as AtomicReference<*>
                
                // The consumer is read from the reference when the task runs, so whatever it holds
                // at that moment is used; fetcher is wrapped in a ResultHolder before it is passed
                // on.
                val callback = questionId.get() as ValueConsumer
                val accessor = ResultHolder(fetcher)
                callback.accept(accessor)
            }
            28 -> {
                val dispatcher = owner as CaptureCoordinator
                val listener = argument as CaptureCallback?
                dispatcher.activeCallbacks.remove(listener)
            }
            else -> {
                // Any code without its own branch, including 29 from branch 17, ends here; it only
                // requires a non-null callback on the request and a non-null image, and
                // Objects.requireNonNull throws NullPointerException otherwise.
                val producer = owner as CaptureRequest
                Objects.requireNonNull(producer.callback())
                val consumer = argument as CapturedImage?
                Objects.requireNonNull(consumer)
            }
        }
    }
}
