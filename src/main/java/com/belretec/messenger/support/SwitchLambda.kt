/*
 * Packs many unrelated one-argument callbacks into a single Function1 whose behaviour is chosen by
 * the branch number fixed at construction. Each branch casts first, second and, when it uses it,
 * p1 to the types it expects, so a branch paired with values of other types throws
 * ClassCastException when invoked. Branches 0 and 10 return a Boolean, some others return a new
 * handle, subscription or copy, and most return Unit. Branch 12 builds a branch-11 instance to
 * defer outline drawing.
 */
package com.belretec.messenger.support

import android.app.Application
import android.view.InputDevice
import android.view.View
import androidx.compose.ui.focus.FocusOwnerImpl
import com.snowplowanalytics.snowplow.configuration.PluginIdentifiable
import com.snowplowanalytics.snowplow.configuration.toStateMachine
import java.util.concurrent.TimeUnit

class SwitchLambda(
    val first: Any?, val branch: Int, val second: Any?,
) : BaseLambda(1), Function1<Any?, Any?> {

    /**
     * Selects branch 9, with the function as first and the mapper as second; the function must
     * also be a BaseLambda or this cast throws.
     */
    constructor(function: Function2<*, *, *>, mapper: MapperHolder) : this(function as BaseLambda, 9, mapper)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            // Queues a load request of type first with state second in p1, returning true only
            // when a new entry was appended while that type was unblocked or refreshing and its
            // pending slot was null.
            0 -> {
                p1 as PagingStore
                first as LoadType
                second as PagingState

                val entries = p1.entries
                // Update existing PagingEntry if exists.
                val current = entries.find { (it as PagingEntry).loadType == first } as PagingEntry?
                if (current != null) {
                    // At most one entry per load type is kept: a repeated request only overwrites
                    // the stored state and returns false.
                    current.pagingState = second
                    return false
                }

                // loadStates and pending are indexed by ordinal, so each needs a slot for every
                // LoadType.
                val blockState = p1.loadStates[first.ordinal]
                when {
                    // A non-refresh request waits in the queue until the refresh has run.
                    blockState == BlockState.REQUIRES_REFRESH && first != LoadType.REFRESH -> {
                        entries.addLast(PagingEntry(first, second))
                    }
                    // Unblocked or refreshing: queue the request unless an error is still pending.
                    blockState == BlockState.UNBLOCKED || first == LoadType.REFRESH -> {
                        // A refresh reaches this case whatever its block state, and updateState
                        // runs before the pending check on the next line.
                        if (first == LoadType.REFRESH) p1.updateState(LoadType.REFRESH, null)
                        if (p1.pending[first.ordinal] == null) {
                            entries.addLast(PagingEntry(first, second))
                            return true
                        }
                    }
                }
                // False covers a request parked behind a refresh, one skipped because its pending
                // slot was set, and a non-refresh type in any other block state, which is dropped
                // unqueued.
                false
            }
            // Builds the new value from the captured source and the incoming insets, in that
            // order; the assignment replaces the flow's previous value.
            1 -> {
                (first as InsetsStateHolder).flow.value = DifferenceInsets(second as InsetsSource, p1 as InsetsSource)
                Unit
            }
            // Same as branch 1, but with a PaddingSource and a PaddingStateHolder.
            2 -> {
                (first as PaddingStateHolder).flow.value = DifferenceInsets(second as PaddingSource, p1 as InsetsSource)
                Unit
            }
            3 -> {
                val scroll = (p1 as OffsetEvent).value
                val state = second as ScrollState
                // Orientation only picks the last argument to VelocityOps.copy: Horizontal passes
                // 1, any other orientation passes 2.
                val adjusted = if (state.orientation == ScrollOrientation.Horizontal) {
                    VelocityOps.copy(scroll, 0.0f, 1)
                } else {
                    VelocityOps.copy(scroll, 0.0f, 2)
                }
                val source = ScrollSource.defaultSource
                val holder = (first as ScrollHolder).scrollState
                // Set before branching because the overscroll path reads latestSource back from
                // the holder.
                holder.latestSource = source
                val overscroll = holder.overscroll
                // Overscroll handles the delta only when an effect exists and the content can
                // scroll in at least one direction; otherwise the delta goes straight to
                // dispatchScroll.
                if (overscroll != null && (holder.scrollable.canScrollForward() || holder.scrollable.canScrollBackward())) {
                    overscroll.applyToScroll(adjusted, holder.latestSource, holder.performScroll)
                } else {
                    ScrollState.dispatchScroll(holder, holder.scrollScope, adjusted, source)
                }
                Unit
            }
            // The item is released only when the throttler accepts its timestamp for the captured
            // target; a rejected item stays unreleased.
            4 -> {
                (p1 as Timestamped).let {
                    if ((first as Throttler).tryConsume(it.timestamp, second as ThrottleTarget)) it.release()
                }
                Unit
            }
            // The reporter sees the event before the captured callback; if report throws, the
            // callback is not reached.
            5 -> {
                p1 as Event
                (first as Reporter).report(p1)
                (second as (Event) -> Unit).invoke(p1)
                Unit
            }
            // Copy is enabled when the reporter allows copying and Select All unless everything is
            // already selected; both actions share the captured menu state.
            6 -> {
                p1 as ContextMenu
                val reporter = second as Reporter
                val canCopy = reporter.canCopy()
                val menuState = first as ContextMenuState
                ContextMenu.addItem(p1, MenuItem(MenuAction.Copy), canCopy, CopyAction(menuState, reporter))
                val unit = Unit
                ContextMenu.addItem(p1, MenuItem(MenuAction.SelectAll), !reporter.isAllSelected(), SelectAllAction(menuState, reporter))
                ListFactory.listOf(arrayOf(unit, unit))
                unit
            }
            // Applies configuration second to tracker p1. The emitter is always replaced and most
            // options are written only while unlocked; devicePlatform, session context, the deep
            // link, screen and screen engagement flags, the GDPR context and plugins are applied
            // either way.
            7 -> {
                p1 as Tracker
                p1.emitter = first as Emitter
                second as TrackerConfig

                val trackerVersionSuffix = second.options().trackerVersionSuffix
                // version suffix is not mutable when locked
                if (!p1.locked) {
                    p1.trackerVersionSuffix = trackerVersionSuffix
                }
                val base64Encoding = second.options().base64encoding
                // base64 encoding is not mutable when locked
                if (!p1.locked) {
                    p1.base64Encoding = base64Encoding
                }
                p1.devicePlatform = second.options().devicePlatform
                val minimumLogLevel = second.options().logLevel
                // logLevel is not mutable when locked
                if (!p1.locked) {
                    p1.logLevel = minimumLogLevel
                }
                val loggerDelegate = second.options().loggerDelegate
                // This snapshot guards the logger delegate and both timeouts below, while the
                // other options re-read p1.locked at each check.
                val locked = p1.locked
                // Not mutable when locked
                if (!locked) {
                    p1.loggerDelegate = loggerDelegate
                    // A null delegate leaves the tracker field null but installs a
                    // NoOpLoggerDelegate globally.
                    Logger.loggerDelegate = loggerDelegate ?: NoOpLoggerDelegate()
                }
                p1.setSessionContext(second.options().sessionContext)
                val applicationContext = second.options().applicationContext
                // Application context is not mutable when locked
                if (!p1.locked) {
                    p1.applicationContext = applicationContext
                }
                val platformContext = second.options().platformContext
                // Not mutable when locked
                if (!p1.locked) {
                    p1.platformContext = platformContext
                }
                val geoLocationContext = second.options().geoLocationContext
                // Not mutable when locked
                if (!p1.locked) {
                    p1.geoLocationContext = geoLocationContext
                }
                val deepLinkContext = second.options().deepLinkContext
                p1.deepLinkContext = deepLinkContext
                val registry = p1.registry
                // Each such flag adds its plugin when true, or removes the registry entry named by
                // the string when false.
                if (deepLinkContext) p1.addPlugin(DeepLinkContext()) else registry.removePlugin("DeepLinkContext")
                val screenContext = second.options().screenContext
                p1.screenContext = screenContext
                if (screenContext) p1.addPlugin(ScreenContext()) else registry.removePlugin("ScreenContext")
                val screenAutotracking = second.options().screenViewAutotracking
                // Not mutable when locked
                if (!p1.locked) {
                    p1.screenViewAutotracking = screenAutotracking
                }
                val screenEngagementAutotracking = second.options().screenEngagementAutotracking
                p1.screenEngagementAutotracking = screenEngagementAutotracking
                if (screenEngagementAutotracking) p1.addPlugin(ScreenSummaryContext()) else registry.removePlugin("ScreenSummaryContext")
                val lifecycleAutotracking = second.options().lifecycleAutotracking
                // Not mutable when locked
                if (!p1.locked) {
                    p1.lifecycleAutotracking = lifecycleAutotracking
                }
                val installAutotracking = second.options().installAutotracking
                // Not mutable when locked
                if (!p1.locked) {
                    p1.installAutotracking = installAutotracking
                }
                val exceptionAutotracking = second.options().exceptionAutotracking
                // Not mutable when locked
                if (!p1.locked) {
                    p1.exceptionAutotracking = exceptionAutotracking
                }
                val diagnosticAutotracking = second.options().diagnosticAutotracking
                // Not mutable when locked
                if (!p1.locked) {
                    p1.diagnosticAutotracking = diagnosticAutotracking
                }
                val userAnonymisation = second.options().userAnonymisation
                // A locked tracker still takes a changed value and also sets its anonymiser's
                // flag, if it has one; for example locked with false and config true gives true
                // plus the raised flag, while an unchanged value does nothing.
                if (!p1.locked) {
                    p1.userAnonymisation = userAnonymisation
                } else if (p1.userAnonymisation != userAnonymisation && p1.locked) {
                    p1.userAnonymisation = userAnonymisation
                    p1.anonymiser?.let {
                        it.flag.set(true)
                    }
                }
                val trackerVersionSuffixAgain = second.options().trackerVersionSuffix
                if (!p1.locked) {
                    p1.trackerVersionSuffix = trackerVersionSuffixAgain
                }

                val gdprConfig = second.gdprConfiguration.sourceConfig
                // A null sourceConfig leaves any existing gdprContext in place; this branch never
                // clears it.
                if (gdprConfig != null) {
                    p1.gdprContext = GdprContext(
                        gdprConfig.basisForProcessing,
                        gdprConfig.documentId,
                        gdprConfig.documentVersion,
                        gdprConfig.documentDescription,
                    )
                }

                // Timeouts are stored in seconds. Afterwards each configured plugin is converted
                // with toStateMachine and added; plugins must be an ArrayList or the cast throws.
                val backgroundTimeout = second.timeouts().backgroundTimeout.convert(TimeUnit.SECONDS)
                if (!locked) {
                    p1.backgroundTimeout = backgroundTimeout
                }
                val foregroundTimeout = second.timeouts().foregroundTimeout.convert(TimeUnit.SECONDS)
                if (!locked) {
                    p1.foregroundTimeout = foregroundTimeout
                }

                (second.plugins as ArrayList<PluginIdentifiable>).forEach { p1.addPlugin(it.toStateMachine()) }
                Unit
            }
            8 -> {
                val scope = p1 as GraphicsScope
                val layerBlock = (second as Host).dispatcher
                GraphicsScope.drawLayer(scope, first as RenderNode, 0, 0, layerBlock, 4)
                Unit
            }
            9 -> {
                p1 as StateEvent
                second as MapperHolder

                // The old value is read before the mapper runs on p1.target, and the wrapped
                // function receives old then new.
                val old = p1.current.value
                val new = second.mapper.invoke(p1.target)
                (first as BaseLambda as Function2<Any?, Any?, Any?>).invoke(old, new)
                Unit
            }
            10 -> {
                val keyEvent = (p1 as KeyEventHolder).keyEvent
                val device = keyEvent.device
                // An event failing the device, key-down or source checks, or matching none of the
                // listed keys, reports false.
                var handled = false
                // Only key downs from non-virtual D-pad devices that aren't keyboards move the focus.
                if (device != null && device.supportsSource(InputDevice.SOURCE_DPAD) && !device.isVirtual) {
                    val type = KeyEvents.typeOf(keyEvent)
                    if (KeyEventType.matches(type, KeyEventType.keyDown) && keyEvent.source != InputDevice.SOURCE_KEYBOARD) {
                        handled = when {
                            // Codes 19 to 22 call d with up, down, left and right in turn and
                            // report its result.
                            KeyMatcher.matchesKey(19, keyEvent) -> ((first as FocusController) as FocusOwnerImpl).d(FocusDirections.up)
                            KeyMatcher.matchesKey(20, keyEvent) -> ((first as FocusController) as FocusOwnerImpl).d(FocusDirections.down)
                            KeyMatcher.matchesKey(21, keyEvent) -> ((first as FocusController) as FocusOwnerImpl).d(FocusDirections.left)
                            KeyMatcher.matchesKey(22, keyEvent) -> ((first as FocusController) as FocusOwnerImpl).d(FocusDirections.right)
                            // Code 23 submits the login controller when one exists and reports
                            // true even when it is null.
                            KeyMatcher.matchesKey(23, keyEvent) -> {
                                val controller = (second as LoginHolder).controller
                                if (controller != null) {
                                    (controller as ControllerImpl).submit()
                                }
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }
                handled
            }
            11 -> {
                val scope = p1 as DrawScopeHolder
                // The color is fetched at each call, so drawing follows the provider's current
                // value.
                val color = (second as FunctionDelegateProvider).color()
                DrawUtils.drawOutline(scope, first as Outline, color)
                Unit
            }
            12 -> {
                val context = p1 as DrawContext
                first as CreateOutlineHolder

                val size = context.scope.size()
                val layoutDirection = context.scope.layoutDirection
                // The outline is fixed at this call from the scope size and layout direction,
                // while the color is left to the branch-11 instance; the branch returns whatever
                // context.draw returns.
                val outline = first.createOutline_Pq9zytI(size, layoutDirection, context)
                context.draw(DrawCallback(0, SwitchLambda(outline, 11, second as FunctionDelegateProvider)))
            }
            13 -> {
                ReleaseOnDispose(first as ReleaseTarget, second as ReleaseKey)
            }
            14 -> {
                p1 as ContextMenu
                first as TextEditor
                val menuState = second as ContextMenuState

                // True for a HiddenTransformation source, which disables Cut and Copy but not
                // Paste or Select All.
                val broadcast = first.source is HiddenTransformation
                val hasNoSelection = TextRanges.isCollapsed(first.text().selection)
                val editable = first.editable
                // Cut needs a non-empty selection, an editable field and a source that is not
                // hidden; Copy drops the editable check.
                ContextMenu.addItem(
                    p1,
                    MenuItem(MenuAction.Cut),
                    !hasNoSelection && editable.value as Boolean && !broadcast,
                    CutTextAction(menuState, first),
                )
                ContextMenu.addItem(p1, MenuItem(MenuAction.Copy), !hasNoSelection && !broadcast, CopyTextAction(menuState, first))
                // A read-only field never reads the clipboard; otherwise Paste needs a clipboard
                // whose primary clip description has a text MIME type, and a missing description
                // counts as false.
                val hasPrimaryClip = if (editable.value as Boolean) {
                    val clipboard = first.clipboard
                    if (clipboard != null) {
                        val description = (clipboard as AndroidClipboard).manager.primaryClipDescription
                        description?.hasMimeType("text/*") ?: false
                    } else {
                        false
                    }
                } else {
                    false
                }
                ContextMenu.addItem(p1, MenuItem(MenuAction.Paste), hasPrimaryClip, PasteTextAction(menuState, first))
                // Select All is offered unless a non-collapsed selection already ends at the text
                // end or the text is empty. For example, with length 5 and selection 3..5 it is
                // disabled, while a collapsed cursor at 5 keeps it enabled.
                val textLength = first.text().content.text.length
                val hasText = TextRanges.endOf(first.text().selection) != textLength || (hasNoSelection && textLength != 0)
                ContextMenu.addItem(p1, MenuItem(MenuAction.SelectAll), hasText, SelectAllTextAction(menuState, first))
                Unit
            }
            // Nodes in first are drawn at their fixed offsets before any node in second; a null
            // list is skipped.
            15 -> {
                val scope = p1 as GraphicsScope
                val transforms = first as ArrayList<*>?
                if (transforms != null) {
                    var i = 0
                    val size = transforms.size
                    while (i < size) {
                        val pair = transforms[i] as Pair<*, *>
                        GraphicsScope.draw(scope, pair.first as RenderNode, (pair.second as Offset).packedValue)
                        i++
                    }
                }
                val lambdaTransforms = second as ArrayList<*>?
                if (lambdaTransforms != null) {
                    var i = 0
                    val size = lambdaTransforms.size
                    while (i < size) {
                        val pair = lambdaTransforms[i] as Pair<*, *>
                        val node = pair.first as RenderNode
                        // Positions in second are computed at draw time; a null provider places
                        // the node at packed offset 0L.
                        val positionProvider = pair.second as Function0<*>?
                        val position = if (positionProvider != null) {
                            (positionProvider.invoke() as Offset).packedValue
                        } else {
                            0L
                        }
                        GraphicsScope.draw(scope, node, position)
                        i++
                    }
                }
                Unit
            }
            16 -> {
                // The value returned by launch is not kept; the caller only gets a new
                // CollectSubscription.
                Coroutines.launch(first as WorkScope, null, StartMode.UNDISPATCHED, CollectJob(second as PatchNode, null), 1)
                CollectSubscription()
            }
            17 -> {
                val node = first as PatchNode
                val child = second as PatchNode
                // The child is linked before the handle is built; branch 18 changes no list, and
                // branch 19 likewise adds to node.pending first.
                node.children.add(child)
                RegistrationHandle(node, child)
            }
            18 -> {
                ListenerRegistration(first as PatchNode, second as PatchListener)
            }
            19 -> {
                val node = first as PatchNode
                val pending = second as PendingPatch
                node.pending.add(pending)
                PendingHandle(node, pending)
            }
            20 -> {
                val request = p1 as Request
                val dispatcher = first as Dispatcher
                val lock = dispatcher.lock
                val token = second as Token
                // Insert and remove both run under the dispatcher's lock; an invalid request
                // removes the token from the queue instead.
                synchronized(lock) {
                    if (request.isValid()) {
                        dispatcher.queue.insert(token, request)
                    } else {
                        dispatcher.queue.remove(token)
                    }
                }
                Unit
            }
            21 -> {
                (p1 as Number).toLong()
                val accumulator = first as Accumulator
                // Read and reset before the callback runs, so it gets the total since the previous
                // call; for example 3.5 is passed on and the accumulator restarts at 0.0.
                val value = accumulator.accumulated
                accumulator.accumulated = 0.0f
                (second as Function1<Any?, Any?>).invoke(value)
                Unit
            }
            22 -> {
                val scope = p1 as AppScope
                // The Android context is set before the captured modules are loaded.
                AndroidSetup.androidContext(scope, first as Application)
                scope.modules(second as List<Nothing>)
                Unit
            }
            23 -> {
                val holder = first as WindowInsetsHolder
                val attachCount = holder.attachCount
                val view = second as View
                // attachCount counts views sharing this holder; only the call at 0 binds and hooks
                // the listener. A second call just raises the count from 1 to 2 and still returns
                // its own ViewDisposable.
                if (attachCount == 0) {
                    val listener = holder.attachListener
                    ViewHelper.bindListener(view, listener)
                    if (view.isAttachedToWindow) {
                        // View is attached, request that insets get reapplied.
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    InsetsBinder.bind(view, listener)
                }
                holder.attachCount++
                ViewDisposable(holder, view)
            }
            24 -> {
                val owners = p1 as ViewTreeOwners
                val holder = first as ComposeViewHolder
                // A disposed holder ignores the call. Otherwise content is stored; the first call
                // only registers the holder as an observer, and later calls set content at once
                // only when the lifecycle is at least CREATED.
                if (!holder.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    val content = second as ComposableLambda
                    holder.content = content
                    if (holder.lifecycle == null) {
                        holder.lifecycle = lifecycle
                        lifecycle.addObserver(holder)
                    } else if (lifecycle.currentState().isAtLeast(LifecycleState.CREATED)) {
                        val liveContent = ContentWrapper(holder, content, 1)
                        holder.conditionalScope.setContent(ComposableLambda(-2000640158, true, liveContent))
                    }
                }
                Unit
            }
            25 -> {
                val file = p1 as UploadedFile
                val renderer = first as FormFieldRenderer
                val store = renderer.store
                val formId = renderer.form.id
                val key = (second as FieldHolder).key
                val cacheKey = HashUtils.hash("$formId-$key")
                // The cached hash is dropped even when the form or field is missing and nothing
                // else changes.
                store.cachedHashes.remove(cacheKey)
                val forms = store.formValues
                if (forms.containsKey(formId)) {
                    val fields = MapUtils.getValue(formId, forms) as MutableMap<Any?, Any?>
                    if (fields.containsKey(key)) {
                        val files = CollectionUtils.toArrayList((MapUtils.getValue(key, fields) as FieldValue).files)
                        val remaining = ArrayList<Any?>()
                        // Every file with the removed id is filtered out, so [a, b, c] minus b
                        // stores [a, c], then listeners are notified and a save job is launched.
                        for (item in files) {
                            if ((item as UploadedFile).id != file.id) {
                                remaining.add(item)
                            }
                        }
                        fields.put(key, FieldValue(FieldType.FILES, null, remaining, 2))
                        store.onChanged.invoke(cacheKey)
                        Coroutines.launch(store.scope, null, null, SaveFormJob(store, formId, key, fields, null), 3)
                    }
                }
                Unit
            }
            26 -> {
                val scope = p1 as GraphicsScope
                val depth = (second as ZIndexHolder).depth
                val node = first as RenderNode
                val origin = DrawUtils.packOffset(0, 0)
                GraphicsScope.attach(scope, node)
                // Attached before placement; the node is placed at its own offset from origin 0, 0
                // with the captured depth.
                node.placeAt(Offset.plus(origin, node.offset), depth, null)
                Unit
            }
            27 -> {
                val fragment = first as SearchFragment
                LifecycleScopes.of(fragment).launchOnCreated(SearchJob(fragment, second as SearchQuery, null))
                Unit
            }
            28 -> {
                val conversation = p1 as Conversation
                // A conversation other than the selected one gains an unread, so 2 becomes 3; the
                // selected one resets to 0.
                val isUnread = (first as SelectionHolder).selected != (second as ConversationRef).id()
                val unread = if (isUnread) conversation.unread + 1 else 0
                Conversation.copy(conversation, null, null, second as ConversationRef, unread, null, 79)
            }
            else -> {
                (first as ActionHandler).onAction.invoke(second as Action)
                // Reached for any other branch value, negatives included: the captured action goes
                // to onAction and p1 is ignored.
                Unit
            }
        }
    }
}
