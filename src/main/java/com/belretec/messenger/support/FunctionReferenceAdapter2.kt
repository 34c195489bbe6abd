/*
 * Dispatches one-argument callbacks to one of many bodies picked by caseIndex, so a single class
 * can stand in for many different function references. Each body casts the stored receiver to the
 * fragment, view, view model or state holder it works on, and casts p1 to the argument type it
 * expects. If a caseIndex is paired with the wrong receiver or argument, invoke fails with a
 * ClassCastException. The bodies update view visibility and button state, move focus between
 * Compose and Android views, and translate key presses into text commands. Others apply
 * pull-to-refresh drag resistance, open files in external apps, render forms, and launch or cancel
 * coroutines. Most return Unit, but the focus, key, drag and continuation bodies return the value
 * their caller uses.
 */
package com.belretec.messenger.support

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.belretec.messenger.form.without.conversation.data.entity.FieldDto
import com.belretec.messenger.form.without.conversation.data.entity.FormFieldSubmissionValidationFailed
import com.belretec.messenger.form.without.conversation.data.entity.InvalidFile
import java.util.UUID
import kotlin.math.abs
import kotlin.math.pow
import se.mathem.mathem.R

/**
 * Combines a FunctionReferenceBase, whose constructor arguments are passed through unchanged, with
 * a Function1 whose behaviour depends entirely on caseIndex; the caseIndex is fixed at
 * construction, so each instance always runs the same branch.
 */
class FunctionReferenceAdapter2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : FunctionReferenceBase(arity, receiver, owner, name, signature, flags), Function1<Any, Any> {

    /**
     * Any caseIndex outside 0 to 28 falls through to the final else branch rather than failing, so
     * a new index has to get its own branch above that default.
     */
    override operator fun invoke(p1: Any): Any = when (caseIndex) {
        0 -> { val verificationResult = p1 as VerificationResult
val receiver = this.receiver as FrontPageFragment

// OtherResult leaves the coordinator layout's visibility unchanged, so the last verified or failed
// result keeps deciding it.
when (verificationResult) {
    is VerifiedResult -> { receiver.updateVisibility(receiver.binding.coordinatorLayout, true) }
    is FailedResult -> { receiver.updateVisibility(receiver.binding.coordinatorLayout, false) }
    is OtherResult -> Unit
}
Unit
}
        1 -> { val loadState = p1 as LoadState
val receiver = this.receiver as FrontPageFragment

// The start button is disabled while a submit is running or has failed. After a successful submit
// it stays enabled only if the user is not yet verified.
if (loadState is SubmitSuccess) {
    receiver.binding.startSection.startButton.isEnabled =
        ((receiver.viewModel.store as StateStore).state as UserState).verificationStatus != VerificationStatus.VERIFIED
} else if (loadState != SubmitLoading && loadState != SubmitFailure) {
    // A data load failure only disables the button when the user is already verified; otherwise
    // the button keeps whatever state it had.
    if (loadState is DataLoadFailure) {
        if (((receiver.viewModel.store as StateStore).state as UserState).verificationStatus == VerificationStatus.VERIFIED) {
            receiver.binding.startSection.startButton.isEnabled = false
        }
    } else if (loadState == DataLoadSuccess) {
        receiver.binding.startSection.startButton.isEnabled = true
    }
} else {
    // Reached only for SubmitLoading and SubmitFailure, because the branches above already handle
    // every other state. Any state not tested above, besides these two, changes nothing.
    receiver.binding.startSection.startButton.isEnabled = false
}
Unit
}
        2 -> { val value = p1 as Function0<Unit>
val receiver = this.receiver as ComposeHostView

val listeners = receiver.pendingChangeListeners
// The listener list never holds the same function twice, so registering the same callback again
// does not make it run twice.
if (!listeners.contains(value)) {
    listeners.add(value)
}
Unit
}
        3 -> { val value = (p1 as FocusMove).value
val receiver = this.receiver as ComposeHostView

// Enter and Exit moves cannot be turned into an Android focus direction, so they are rejected with
// false before the conversion that would otherwise raise an error.
if (FocusMove.areEqual(value, FocusMove.Enter) || FocusMove.areEqual(value, FocusMove.Exit)) {
    false
} else {
    val direction = FocusInterop.toAndroidFocusDirection(value) ?: error("Invalid focus direction")
    val focusedRect = receiver.currentFocusedRect()
    // When the Compose side has a focused rectangle, the search starts from that rectangle.
    // Without one, it starts from the Android view that currently holds focus.
    val previouslyFocusedRect =
        if (focusedRect != null) FocusViewUtils.toAndroidRect(focusedRect) else null

    when (val foundComposeView = FocusFinder.getInstance().run {
        if (previouslyFocusedRect == null) {
            findNextFocus(receiver, receiver.findFocus(), direction)
        } else {
            findNextFocusFromRect(receiver, previouslyFocusedRect, direction)
        }
    }) {
        // Returns false when no view lies in that direction; otherwise the result is whether the
        // found view accepted focus.
        null -> false
        else -> FocusInterop.requestInteropFocus(foundComposeView, direction, previouslyFocusedRect)
    }
}
}
        4 -> { val p1 = p1 as String
val receiver = this.receiver as ChatMenuItem

val h = ChatMenuEvent(
    IdGenerator.newId(),
    (receiver.conversation as ConversationHolder).correlationId,
    p1
)
receiver.onSelect.invoke(h)
Unit
}
        5 -> { val p1 = p1 as String
val receiver = this.receiver as ChatMenuItem

val h = ChatMenuEvent(
    IdGenerator.newId(),
    (receiver.conversation as ConversationHolder).correlationId,
    p1
)
receiver.onSelect.invoke(h)
Unit
}
        6 -> { val ms = p1 as ConversationParcelable
val receiver = this.receiver as ConversationsFragment

val navigator = (receiver.navigatorHolder as LazyHolder).value as ConversationsNavigator
(navigator.events as EventChannel).send(OpenConversation(ms))
Unit
}
        7 -> { val a = (p1 as FocusMove).value
val receiver = this.receiver as FocusHostView

val group = FocusViewUtils.hostView(receiver)
// Focus is pushed into the host view only when neither it nor any descendant already has focus. A
// move into an already focused host is left to the default handling.
val focusState = if (!group.isFocused && !group.hasFocus()) {
    val focusOwner = (NodeOwners.requireOwner(receiver) as ComposeHostView).focusOwner
    val view = NodeOwners.requireOwner(receiver) as View
    // The direction and the rectangle of the current Compose focus are passed along so that the
    // Android view can choose the child nearest to where focus came from.
    if (FocusInterop.requestInteropFocus(
            group,
            FocusInterop.toAndroidFocusDirection(a),
            FocusViewUtils.currentFocusRect(focusOwner, view, group)
        )
    ) {
        FocusOutcome.Default
    } else {
        FocusOutcome.Cancel
    }
} else {
    FocusOutcome.Default
}

focusState
}
        8 -> { val a = (p1 as FocusMove).value
val receiver = this.receiver as FocusHostView

val group = FocusViewUtils.hostView(receiver)
    // When the host has no focused descendant there is nothing to move out of, so the default
    // handling applies.
    if (!group.hasFocus())
        FocusOutcome.Default
    else {
        val focusOwner = (NodeOwners.requireOwner(receiver) as ComposeHostView).focusOwner
        val view = NodeOwners.requireOwner(receiver) as View

        // A plain View has no children to search, so focus goes straight back to the owner view.
        // If the owner view refuses focus, this raises an error.
        if (group !is ViewGroup) {
            if (!view.requestFocus()) {
                error("host view did not take focus")
            }
            FocusOutcome.Default
        } else {
            val previouslyFocusedRect = FocusViewUtils.currentFocusRect(focusOwner, view, group)
            // When the move has no Android equivalent, the search falls back to View.FOCUS_DOWN.
            val direction = FocusInterop.toAndroidFocusDirection(a) ?: View.FOCUS_DOWN
            val nextFocus = FocusFinder.getInstance().run {
                val lastFocusedChild = receiver.lastFocusedChild
                // The search starts from the last focused child when one is known, which keeps the
                // next target relative to what the user last focused. Otherwise it starts from the
                // rectangle of the current focus.
                if (lastFocusedChild != null) {
                    findNextFocus(view as ViewGroup, lastFocusedChild, direction)
                } else {
                    findNextFocusFromRect(view as ViewGroup, previouslyFocusedRect, direction)
                }
            }
            when {
                // When the next target still lies inside the host, focus moves to it within
                // Android and Cancel is returned. Otherwise focus returns to the owner view.
                nextFocus != null && FocusViewUtils.containsDescendant(group, nextFocus) -> {
                    nextFocus.requestFocus(direction, previouslyFocusedRect)
                    FocusOutcome.Cancel
                }
                !view.requestFocus() -> {
                    error("host view did not take focus")
                }
                else -> FocusOutcome.Default
            }
        }
    }
}
        9 -> { val ky = p1 as ChatEvent
val receiver = this.receiver as FrontPageFragment

val viewModel = receiver.viewModel
(viewModel.events as EventChannel).send(ShowDialog(ky.title, ky.content))
Unit
}
        10 -> { val it = p1 as Throwable
val receiver = this.receiver as ErrorReporter

receiver.onError(it)
Unit
}
        11 -> { val continuation = p1 as SuspendContinuation
val receiver = this.receiver as DispatchingLoader

// Runs DispatchingLoadBlock on the receiver's dispatcher and returns whatever withContext returns
// to the suspending caller.
CoroutineHelpers.withContext(receiver.dispatcher, DispatchingLoadBlock(receiver, null), continuation)
}
        12 -> { val floatValue = (p1 as Number).toFloat()
val receiver = this.receiver as DragState

// While refreshing, the drag is ignored and 0 is reported as consumed, so the rest of the scroll
// goes to other handlers.
if (receiver.isRefreshing()) {
    0f
} else {
    val previousOffset = receiver.distancePulled.floatValue()
    // The pulled distance never drops below zero. For example, with 10 pulled and a delta of -30,
    // the new distance is 0 and the consumed amount is -10 rather than -30.
    val tentativeOffset = (previousOffset + floatValue).coerceAtLeast(0f)
    val consumed = tentativeOffset - previousOffset

    receiver.distancePulled.setFloatValue(tentativeOffset)
    
    // Position follows the adjusted pull one to one up to the threshold, then grows more slowly
    // beyond it.
    receiver.position.setFloatValue(
        if (receiver.adjustedDistancePulled() <= receiver.threshold.floatValue()) {
            // If we're less than the refresh offset then there's no resistance here
            receiver.adjustedDistancePulled()
        } else {
            // If we're dragging beyond the refresh offset, apply some resistance so that the
            // further we drag, the harder it is to drag further.
            val dragPercent = (abs(receiver.adjustedDistancePulled() / receiver.threshold.floatValue())) - 1f
            // The overshoot ratio is capped at 2, so the resisted position can never exceed twice
            // the threshold. At the cap, 2 - 4/4 = 1, which gives a position of threshold * 2.
            val boundedDragPercent = dragPercent.coerceAtLeast(0f).coerceAtMost(2f)
            // Worked example with a threshold of 100 and an adjusted pull of 150: dragPercent is
            // 0.5 and extraOffset is 0.5 - 0.0625 = 0.4375, which gives a position of 143.75.
            val extraOffset = boundedDragPercent - (boundedDragPercent.pow(2) / 4)
            receiver.threshold.floatValue() * extraOffset + receiver.threshold.floatValue()
        }
    )

    consumed
}
}
        13 -> { val a = (p1 as KeyEventHolder).nativeKeyEvent
val receiver = this.receiver as KeyInputHandler

// Only key-down events with a printable character produce text. Key-up events and control
// characters go to the command mapping below.
val character = if (a.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(a.unicodeChar)) {
    val combiner = receiver.deadKeyCombiner
    val uc = a.unicodeChar
    // A combining accent key types nothing on its own; its accent is stored and combined with the
    // next character.
    val codePoint = if ((uc and KeyCharacterMap.COMBINING_ACCENT) != 0) {
        combiner.pendingAccent = uc and KeyCharacterMap.COMBINING_ACCENT_MASK
        null
    } else {
        val accent = combiner.pendingAccent
        if (accent != null) {
            combiner.pendingAccent = null
            // When getDeadChar returns 0 because the accent and the character have no combined
            // form, the plain character is typed and the accent is dropped.
            KeyCharacterMap.getDeadChar(accent, uc).takeIf { dc -> dc != 0 } ?: uc
        } else {
            uc
        }
    }
    if (codePoint != null) {
        KeyInputResult(StringBuilder().appendCodePoint(codePoint).toString(), 1)
    } else null
} else null

val selectionState = receiver.selectionState
val editable = receiver.editable
// Starts as true so that typed text counts as handled. Every path that is not handled sets it to
// false.
var consumed = true

// On a read-only field, typed characters are reported as not consumed, so the event can be handled
// elsewhere.
if (character != null) {
    if (editable) {
        receiver.applyCommands(CollectionHelpers.listOf(character))
        // Clearing cachedX resets the remembered horizontal position used for vertical caret
        // movement, because typing has moved the caret.
        selectionState.cachedX = null
    } else {
        consumed = false
    }
} else {
    val keyEvent = a
    if (KeyEventTypes.areEqual(KeyEvents.typeOf(keyEvent), KeyEventTypes.KeyDown)) {
        val command = receiver.keyMapping.map(keyEvent)
        // A mapping result of 0 means the key has no command, so the event is not consumed.
        if (command != 0) {
            // Commands that change the text need an editable field
            val editsText = when (command) {
                in 1..17, in 26..43 -> false
                in 18..25, in 44..48 -> true
                else -> throw NullPointerException()
            }
            // Commands that only move or select are allowed on read-only fields; commands that
            // edit text need an editable field.
            if (!editsText || editable) {
                val state = KeyInputState()
                state.consumed = true
                val action = KeyCommandAction(command, receiver, state)

                val currentLayout = receiver.layoutState.currentLayout()
                val currentValue = receiver.value
                val offsetMapping = receiver.offsetMapping
                val cmd = EditorCommand(currentValue, offsetMapping, currentLayout, selectionState)
                action.invoke(cmd)

                // onValueChange is called only when the command actually changed the text or the
                // selection, so moving at a boundary does not report a change.
                if (!TextRanges.areEqual(cmd.selection, currentValue.selection) || cmd.text != currentValue.text) {
                    val change = TextValue.copyWith(cmd.originalValue, cmd.text, cmd.selection, 4)
                    receiver.onValueChange.invoke(change)
                }
                // Forces the undo tracker, if present, to take a snapshot after every command, so
                // each command can be undone on its own.
                receiver.undoTracker?.forceSnapshot = true
                // The command itself can clear state.consumed, and that choice becomes the
                // method's result.
                consumed = state.consumed
            } else {
                consumed = false
            }
        } else {
            consumed = false
        }
    } else {
        consumed = false
    }
}

consumed
}
        14 -> { val cf = p1 as FileInfo
val receiver = this.receiver as FormFragment

// A URI that fails to parse is logged and shown as an error snackbar, then nothing is opened.
val activityUri: Uri? = try {
    Uri.parse(cf.uri)
} catch (e: Exception) {
    Logger.log(
        2,
        "Failed to open a file from uri. Uri=${cf.uri}",
        null,
        e
    )

    SnackbarUtils.showError(
        receiver,
        R.string.dixa_open_file_error,
        receiver.binding.coordinatorLayout
    )
    null
}

if (activityUri != null) {
val mimeType =
    receiver.requireContext().contentResolver.getType(activityUri)
// The MIME type comes from the content resolver and may be null, in which case the intent is
// matched by its URI alone.
Intent(Intent.ACTION_VIEW).apply {
    setDataAndType(activityUri, mimeType)
    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
}.also { intent ->
        val activityInfo = intent.resolveActivityInfo(
        receiver.requireContext().packageManager,
        0
    )

    // The viewer is started only when the resolved activity is exported. Otherwise the system
    // downloads screen is opened instead.
    if (activityInfo != null && activityInfo.exported) {
        val packageMgr = receiver.requireContext().packageManager

        // On API 33 and later, queryIntentActivities takes a flags object instead of an int, so
        // the two calls differ only in how they pass the default-only filter.
        val packages = (if (Build.VERSION.SDK_INT >= 33) {
            packageMgr.queryIntentActivities(
                intent,
                PackageQueryFlags.defaultOnly()
            )
        } else {
            packageMgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }).map { it.activityInfo.packageName }

        // Every package that can handle the intent is granted read and write access to the URI,
        // not just the one that will open it.
        packages.forEach {
            receiver.requireContext().grantUriPermission(
                it,
                activityUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        receiver.startActivity(intent)
    } else {
        receiver.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
    }
}
}
Unit
}
        15 -> { val tn = p1 as FormState
val receiver = this.receiver as FormFragment

when (tn) {
    is FormLoading -> {
        receiver.binding.formRoot.visibility = View.GONE
        receiver.binding.includeSuccess.root.visibility = View.GONE
        receiver.binding.progressBar.visibility = View.VISIBLE
        receiver.binding.includeError.root.visibility = View.GONE
    }

    is FormLoaded -> {
        receiver.binding.formRoot.visibility = View.VISIBLE
        receiver.binding.includeSuccess.root.visibility = View.GONE
        receiver.binding.progressBar.visibility = View.GONE
        receiver.binding.includeError.root.visibility = View.GONE

        // The form binding is created before rendering because render reads it. Each FormLoaded
        // state rebinds it.
        receiver.formBinding = FormBinding.bind(receiver.binding.includeForm.root)

        // A fresh instance id is created on every load, so reloading the same form gives it a new
        // identity.
        val instanceId = UUID.randomUUID().toString()
        val form = tn.form
        // Each field DTO is mapped to the matching input with validators built from its
        // validations. Files inputs start without their three optional values. A numericId that is
        // not an integer makes Integer.parseInt throw a NumberFormatException.
        receiver.form = FormDefinition(
            null,
            form.fields.map {
                when (it) {
                    is FieldDto.TextField -> TextInput(
                        it.id,
                        it.label,
                        it.hint,
                        FormFragment.toValidators(it.validations)
                    )

                    is FieldDto.TextArea -> TextAreaInput(
                        it.id,
                        it.label,
                        it.hint,
                        FormFragment.toValidators(it.validations)
                    )

                    is FieldDto.Email -> EmailInput(
                        it.id,
                        it.label,
                        it.hint,
                        FormFragment.toValidators(it.validations)
                    )

                    is FieldDto.Select -> SelectInput(
                        it.id,
                        it.label,
                        it.hint,
                        FormFragment.toValidators(it.validations),
                        it.options.map { option -> option.value }
                    )

                    is FieldDto.Files ->
                        FilesInput(
                            it.id,
                            it.label,
                            it.hint,
                            FormFragment.toValidators(it.validations),
                            null,
                            null,
                            null
                        )
                }
            },
            null,
            form.id,
            Integer.parseInt(form.numericId),
            instanceId
        )

        // The renderer is built after receiver.form is assigned because it reads the new
        // definition and the view model's input state.
        val formView = FormFieldRenderer(
            receiver.viewModel.inputState,
            receiver.form,
        )
        receiver.formView = formView

        formView.render(receiver.formBinding, false)

        // Runs FormLoadedBlock in the view lifecycle's scope, so the work is cancelled when the
        // view is destroyed.
        CoroutineHelpers.launch(
            LifecycleScopes.scopeOf(receiver.viewLifecycleOwner),
            null,
            null,
            FormLoadedBlock(receiver, tn, null),
            3
        )
    }

    is FormSubmitFailed -> {
        receiver.binding.progressBar.visibility = View.GONE
        receiver.binding.includeSuccess.root.visibility = View.GONE
        receiver.binding.includeError.root.visibility = View.GONE
        receiver.binding.formRoot.visibility = View.VISIBLE

        SnackbarUtils.showWithIcon(
            receiver.getString(R.string.dixa_form_submit_failed_snackbar_text),
            R.drawable.ic_dixa_snackbar_error,
            receiver.binding.coordinatorLayout
        )

        // Field errors are keyed by field id. If two errors share an id, toMap keeps the last one.
        // The form is then redrawn so that the errors appear.
        receiver.viewModel.inputState.applySubmissionErrors(
            receiver.form.formId,
            tn.values,
            tn.errors.map { submissionResult ->
                when (submissionResult) {
                    is InvalidFile -> submissionResult.fieldId to throw NullPointerException()
                    is FormFieldSubmissionValidationFailed -> submissionResult.fieldId to submissionResult.validation.error().text()
                }
            }.toMap()
        )
        receiver.formView.render(receiver.formBinding, false)
    }

    is FormSubmitted -> {
        receiver.binding.progressBar.visibility = View.GONE
        receiver.binding.formRoot.visibility = View.GONE
        receiver.binding.includeSuccess.root.visibility = View.GONE
        receiver.binding.includeError.root.visibility = View.VISIBLE
    }

    is FormSuccess -> {
        receiver.binding.progressBar.visibility = View.GONE
        receiver.binding.formRoot.visibility = View.GONE
        receiver.binding.includeSuccess.root.visibility = View.VISIBLE
        receiver.binding.includeError.root.visibility = View.GONE
    }
}
Unit
}
        16 -> { val s = p1 as String
val receiver = this.receiver as ChatViewModel

// Starts ConversationLoadBlock in the view model's scope, so it is cancelled when the view model
// is cleared.
CoroutineHelpers.launch(ViewModelScopes.scopeOf(receiver), null, null, ConversationLoadBlock(null, receiver, s), 3)
Unit
}
        17 -> { val cid = p1 as String
val receiver = this.receiver as ChatViewModel

// Cancels the pending job for this id with RequestCancelledException and removes it from the map.
// An unknown id does nothing.
if (receiver.pendingRequests.containsKey(cid)) {
    (receiver.pendingRequests.remove(cid) as PendingJob?)?.cancel(RequestCancelledException())
}
Unit
}
        18 -> { val s = p1 as String
val receiver = this.receiver as SettingsRepositoryHolder

CoroutineHelpers.launch(ViewModelScopes.scopeOf(receiver), null, null, SettingsLoadBlock(receiver, s, null), 3)
Unit
}
        19 -> { val cid = p1 as String
val receiver = this.receiver as SettingsRepositoryHolder

if (receiver.pendingRequests.containsKey(cid)) {
    (receiver.pendingRequests.remove(cid) as PendingJob?)?.cancel(RequestCancelledException())
}
Unit
}
        20 -> { val value = p1 as SettingsChange
val receiver = this.receiver as SettingsRepositoryHolder

// Without a session, the change is dropped without a message rather than queued.
if (receiver.session != null) {
    CoroutineHelpers.launch(ViewModelScopes.scopeOf(receiver), null, null, SettingsUpdateBlock(receiver, value, null), 3)
}
Unit
}
        21 -> { val it = p1 as ChatMenuEvent
val receiver = this.receiver as ChatViewModel

CoroutineHelpers.launch(ViewModelScopes.scopeOf(receiver), null, null, MenuEventBlock(receiver, it, null), 3)
Unit
}
        22 -> { val cf = p1 as FileInfo
val receiver = this.receiver as ChatFragment

val activityUri: Uri? = try {
    Uri.parse(cf.uri)
} catch (e: Exception) {
    Logger.log(
        2,
        "Failed to open a file from uri. Uri=${cf.uri}",
        null,
        e
    )

    SnackbarUtils.showError(
        receiver,
        R.string.dixa_open_file_error,
        receiver.binding.frameLayoutChatRoot
    )
    null
}

// The same opening path as in FormFragment, except that errors appear in the chat root layout.
if (activityUri != null) {
val file = activityUri

val mimeType =
    receiver.requireContext().contentResolver.getType(file)
Intent(Intent.ACTION_VIEW).apply {
    setDataAndType(file, mimeType)
    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
}.also { intent ->
        val activityInfo = intent.resolveActivityInfo(
        receiver.requireContext().packageManager,
        0
    )
    
    if (activityInfo != null && activityInfo.exported) {
        val packageMgr = receiver.requireContext().packageManager

        val packages = (if (Build.VERSION.SDK_INT >= 33) {
            packageMgr.queryIntentActivities(
                intent,
                PackageQueryFlags.defaultOnly()
            )
        } else {
            packageMgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }).map { it.activityInfo.packageName }

        packages.forEach {
            receiver.requireContext().grantUriPermission(
                it,
                file,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        receiver.startActivity(intent)
    } else {
        receiver.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
    }
}
}
Unit
}
        23 -> { val verificationResult = p1 as VerificationResult
val receiver = this.receiver as ChatFragment

when (verificationResult) {
    is VerifiedResult -> { receiver.updateVisibility(receiver.binding.frameLayoutChatRoot, true) }
    is FailedResult -> { receiver.updateVisibility(receiver.binding.frameLayoutChatRoot, false) }
    is OtherResult -> Unit
}
Unit
}
        24 -> { val p1 = p1 as Boolean
val receiver = this.receiver as ChatFragment

// A null state or any state that is not ConversationEnded leaves the container unchanged.
val state = receiver.viewModel.conversationState.currentValue() as EndedState?
if (state is ConversationEnded) {
    val isClosed = state.status == ConversationStatus.CLOSED

    // The ended-conversation card is shown only when the conversation is CLOSED and p1 is false.
    // For example, if p1 is true, the card is hidden even for a closed conversation.
    ViewVisibility.setVisible(
        receiver.binding.cardViewEndedConversationContainer,
        if (p1 || !isClosed) false else true
    )
}
Unit
}
        // These three branches behave the same; all of them pass the event to handleUserEvent on
        // the view model.
        25 -> { val event = p1 as ChatUserEvent
ChatViewModel.handleUserEvent(receiver as ChatViewModel, event)
Unit
}
        26 -> { val event = p1 as ChatUserEvent
ChatViewModel.handleUserEvent(receiver as ChatViewModel, event)
Unit
}
        27 -> { val event = p1 as ChatUserEvent
ChatViewModel.handleUserEvent(receiver as ChatViewModel, event)
Unit
}
        28 -> { val id = p1 as String
val receiver = this.receiver as BoardCategoryHolder

CoroutineHelpers.launch(ViewModelScopes.scopeOf(receiver), null, null, ItemLoadBlock(receiver, id, null), 3)
Unit
}
        else -> { val cid = p1 as String
val receiver = this.receiver as BoardCategoryHolder

// Nothing is launched when categories are not loaded yet or no category matches cid.
receiver.categories()?.let { categories ->
    BoardCategoryHolder.findCategory(cid, categories)?.let { category ->
        CoroutineHelpers.launch(ViewModelScopes.scopeOf(receiver), null, null, CategoryOpenBlock(receiver, cid, category, null), 3)
    }
}
Unit
}
    }
}
