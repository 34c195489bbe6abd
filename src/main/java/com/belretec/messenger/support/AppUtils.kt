/*
 * Collects static helpers in one object: resource lookups through a binding's root context, an
 * error-text span, index and argument-count checks, and conversion between the Js value types and
 * Java values. It also holds Compose content slots keyed by destination, pointer loops for taps
 * and presses, and small text, date, network, tooltip and url helpers. The object holds only two
 * constants, so any state a helper works on comes in through its arguments. The instruction
 * counter lives in the ExecutionContext, tap history in the TapTracker, and content slots in a
 * remembered DestinationCache. toJavaValue and toJavaMap call each other for nested objects and
 * arrays, and BindingContent passes its work on to ProvideCompositionContent.
 */
package com.belretec.messenger.support

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.DrawableMarginSpan
import android.util.Base64
import android.view.View
import androidx.compose.runtime.Composer
import se.mathem.mathem.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.abs
import kotlin.math.floor

object AppUtils {

    /**
     * Used as the lower bound by the index checks and by the array loop in toJavaValue.
     */
    const val ZERO = 0

    /**
     * Log tag handed to TrackerLog by isTrackerOnline.
     */
    private const val TAG = "NZ1"

    @JvmStatic
    fun RootBinding.getErrorMessageSpan(resId: Int) : SpannableString {
        // 8 dp is converted to pixels once and used as the gap between the icon and the text.
        val spacingComment = DisplayUnits.dpToPx(8)
        val string = getStringRes(resId)
        val spannableString = SpannableString(string)
        // When the drawable is null, the let block is skipped and the text comes back without an
        // icon.
        val drawable = getDrawableFromRoot(R.drawable.ic_dixa_error_message)
        drawable?.let {
            // A Drawable draws inside its bounds, which start out empty, so without this the span
            // would have nothing visible to draw.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            // A single icon in front of the whole text, kept apart from it by the margin.
            val spacing = DrawableMarginSpan(it, spacingComment)
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end outside the span.
            spannableString.setSpan(spacing, 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

        return spannableString
    }

    /**
     * Resolves the text through the context of the binding's root view, so that view's resources
     * decide the result.
     */
    @JvmStatic
    fun RootBinding.getStringRes(resId: Int) = root.context.getString(resId)

    /**
     * Formatted variant: the given string fills the resource's format argument, as
     * Context.getString(int, Object...) does.
     */
    @JvmStatic
    fun RootBinding.getStringRes(resId: Int, string: String) =
        root.context.getString(resId, string)

    /**
     * The nullable return type lets getErrorMessageSpan skip the icon instead of failing.
     */
    @JvmStatic
    fun RootBinding.getDrawableFromRoot(resId: Int): Drawable? {
        return root.context.getDrawable(resId)
    }

    @JvmStatic
    fun RootBinding.getDimensionFromRoot(resId: Int): Float {
        return UiHelpers.dimen(root.context, resId)
    }

    @JvmStatic
    fun RootBinding.getColorFromRoot(resId: Int): Int {
        return root.context.getColor(resId)
    }

    /**
     * Example: "hi" is the bytes 0x68 0x69, which would give "aGk=", but NO_PADDING drops the "="
     * and yields "aGk". URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP adds no
     * line breaks.
     */
    @JvmStatic
    fun encodeBase64(string: String): String {
        val bytes = string.toByteArray(charset = Charsets.UTF_8)
        return Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    }

    /**
     * Gives the current thread away once: the continuation is dispatched again, or run through
     * the unconfined event loop when the dispatcher does not need a dispatch.
     */
    @JvmStatic
    suspend fun runInEventLoop(): Unit = suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
        val context = uCont.context
        // Throws when the coroutine's job is no longer active, before any dispatch, so a cancelled
        // caller never yields.
        JobChecks.ensureActive(context)
        // A continuation that is not an InterceptedContinuation makes the call return Unit at
        // once, without suspending.
        val cont = ContinuationOps.intercepted(uCont) as? InterceptedContinuation ?: return@sc Unit
        val dispatcher = cont.dispatcher
        // A dispatcher that needs dispatching gets the continuation and the caller suspends until
        // it is resumed.
        if (DispatchChecks.isDispatchNeeded(dispatcher, context)) {
            // state and resumeMode are set before every dispatch below, so the continuation
            // carries them whichever path runs it.
            cont.state = Unit
            cont.resumeMode = 1
            dispatcher.dispatch(context, cont)
            COROUTINE_SUSPENDED
        } else {
            // The marker is added to the context so that, after dispatch, wasUnconfined can be
            // read to learn how the dispatcher handled the call.
            val marker = YieldMarker()
            val yieldContext = context.plus(marker)
            cont.state = Unit
            cont.resumeMode = 1
            dispatcher.dispatch(yieldContext, cont)
            // If the marker was not set, the dispatcher took the continuation, and the call
            // suspends at the final branch.
            if (marker.wasUnconfined) {
                val eventLoop = LoopHolder.current()
                val queue = eventLoop.unconfinedQueue
                // A null or empty unconfined queue means nothing else is waiting, so the call
                // returns Unit and goes on without suspending.
                if (queue != null && !queue.isEmpty()) {
                    // While the unconfined loop is already running, the continuation is queued on
                    // it and the caller suspends instead of nesting another loop.
                    if (eventLoop.isUnconfinedLoopActive()) {
                        cont.state = Unit
                        cont.resumeMode = 1
                        eventLoop.dispatchUnconfined(cont)
                        COROUTINE_SUSPENDED
                    } else {
                        // Otherwise this call runs the loop itself: it raises the use count, runs
                        // the continuation in place and drains events until processUnconfinedEvent
                        // returns false. A throw goes to handleFatalException, and finally lowers
                        // the count again on every path.
                        eventLoop.incrementUseCount(true)
                        try {
                            cont.run()
                            while (eventLoop.processUnconfinedEvent()) {
                            }
                        } catch (e: Throwable) {
                            cont.handleFatalException(e)
                        } finally {
                            eventLoop.decrementUseCount(true)
                        }
                        Unit
                    }
                } else {
                    Unit
                }
            } else {
                COROUTINE_SUSPENDED
            }
        }
    }

    /**
     * Truncate the JavaScript number as integer, similar to Math.trunc; NaN becomes 0.
     *
     * @param number number to be truncated
     * @return truncated value
     */
    @JvmStatic
     fun truncate(number: Double): Double {
        // NaN is handled before the sign test, because NaN > 0 is false and it would otherwise be
        // taken as negative.
        if (number.isNaN()) {
            return 0.0
        }
        // Infinities and both zeros come back unchanged, so -0.0 keeps its sign.
        if (number.isInfinite() || number == 0.0 || number == -0.0) {
            return number
        }
        // Example: -2.7 gives sign -1 and floor(2.7) = 2.0, so -2.0; 2.7 gives 2.0. Rounding
        // happens toward zero, unlike floor alone.
        val sign = if (number > 0) 1 else -1
        return sign * floor(abs(number))
    }

    @JvmStatic
    fun commandFromId(commandId: String?): Opcode {
        var command: Opcode? = null
        // A null or empty id leaves command null and ends in the same IllegalArgumentException as
        // an id not found in Opcode.byId.
        if (commandId != null && commandId.isNotEmpty()) {
            // Integer.parseInt throws NumberFormatException for non-numeric text such as "x"; "07"
            // parses to 7.
            command = Opcode.byId[Integer.parseInt(commandId)]
        }
        if (command == null) {
            throw IllegalArgumentException("Unsupported commandId $commandId")
        }
        return command
    }

    @JvmStatic
    fun toJavaValue(jsValue: JsValue?): Any? {
        // The order matters: NULL and UNDEFINED are matched by equality first, then objects and
        // arrays, so only the remaining values reach numberValue.
        return when {
            JsValue.NULL == jsValue -> null
            // UNDEFINED becomes the empty string, which keeps it apart from NULL, which becomes
            // null.
            JsValue.UNDEFINED == jsValue -> ""
            jsValue is JsObject -> jsValue.toJavaMap()
            jsValue is JsArray -> {
                val jsArray: JsArray = jsValue
                // Elements that convert to null are left out, so the list can be shorter than the
                // array. For example, [1, null, 2] gives [1.0, 2.0], and later indices shift.
                val list = ArrayList<Any>()
                for (i in ZERO until jsArray.length()) {
                    if (i >= jsArray.length()) {
                        throw NoSuchElementException("Out of bounds index: $i")
                    }
                    val value: JsValue = jsArray.get(i)
                    val o = toJavaValue(value)
                    if (o != null) {
                        list.add(o)
                    }
                }
                list
            }
            // A value whose number form is NaN comes back as its stringValue; any other comes back
            // as a Double, so a JsNumber 3 becomes 3.0, not an Int.
            jsValue!!.numberValue().isNaN() -> {
                jsValue.stringValue()
            }
            else -> jsValue.numberValue()
        }
    }

    /**
     * Forwards opcode.name as the operation label in the error message.
     */
    @JvmStatic
    fun checkExactArgs(opcode: Opcode, arguments: Int, list: ArrayList<*>) =
        checkExactArgCount(arguments, opcode.name, list)

    @JvmStatic
    fun checkExactArgCount(argFunctionParamCount: Int, operation: String, list: List<*>) {
        // require throws IllegalArgumentException. For 2 expected and 3 given, the message reads
        // "<name> operation requires 2 parameters found 3".
        require(list.size == argFunctionParamCount) { "$operation operation requires $argFunctionParamCount parameters found ${list.size}" }
    }

    @JvmStatic
    fun checkMinArgs(opcode: Opcode, arguments: Int, list: ArrayList<*>) =
        checkMinArgCount(arguments, opcode.name, list)

    @JvmStatic
    fun checkMinArgCount(argFunctionParamCount: Int, operation: String, list: List<*>) {
        // The size may equal or exceed the count: with 2 required, lists of 2 or 5 pass and a list
        // of 1 throws.
        require(list.size >= argFunctionParamCount) { "$operation operation requires at least $argFunctionParamCount parameters found ${list.size}" }
    }

    /**
     * The parameters come in a different order here, operation first and count second, unlike
     * checkExactArgCount and checkMinArgCount.
     */
    @JvmStatic
    fun checkAtMostArgCount(operation: String, argFunctionParamCount: Int, list: ArrayList<*>) {
        require(list.size <= argFunctionParamCount) { "$operation operation requires at most $argFunctionParamCount parameters found ${list.size}" }
    }

    @JvmStatic
    fun JsObject.toJavaMap(): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        // The loop runs over a copy of the keys, so a change to properties while values are
        // converted does not disturb the iteration.
        for (k in ArrayList(properties.keys)) {
            val value = toJavaValue(get(k))
            // Properties whose value converts to null are left out of the map rather than stored
            // as null, and HashMap keeps no property order.
            if (value != null) {
                result[k] = value
            }
        }
        return result
    }

    /**
     * Increments the instruction counter and fails once more than a million instructions ran.
     */
    @JvmStatic
    fun incrementInstructionCounter(executionContext: ExecutionContext) {
        // A stored value whose number form is NaN gives NaN + 1, which toInt32 turns into 0, so
        // the count starts over from there.
        val counter = executionContext.lookup("runtime.counter").numberValue() + 1
        val instructionCounter: Int = toInt32(counter)
        // The check comes before the store. The stored value can reach 1,000,000, the next call
        // computes 1,000,001 and throws, and the stored value stays at 1,000,000.
        if (instructionCounter > 1000000) {
            error("Instructions allowed exceeded")
        }
        executionContext.assign("runtime.counter", JsNumber(instructionCounter.toDouble()))
    }

    /**
     * Compares two values of the same type for equality; values of other types are compared by identity.
     */
    @JvmStatic
    fun valuesEqual(val1: JsValue, val2: JsValue): Boolean {
        // Differing runtime classes end the comparison, so a JsNumber 1 and a JsString "1" are
        // unequal; no coercion takes place.
        if (val1.javaClass != val2.javaClass) {
            return false
        }
        when (val1) {
            is JsUndefined, is JsNull -> {
                return true
            }
            is JsNumber -> {
                val val1Value: Double = val1.numberValue()
                val val2Value: Double = val2.numberValue()
                // NaN is never equal, not even to itself.
                return if (val1Value.isNaN() || val2Value.isNaN()) {
                    false
                } else val1Value.equals(val2Value)
            }
            is JsString -> {
                return val1.stringValue() == val2.stringValue()
            }
            is JsBoolean -> {
                return val1.booleanValue() == val2.booleanValue()
            }
            else -> {
                // Any other type, such as objects and arrays, is equal only when both arguments
                // are the same instance.
                return val1 === val2
            }
        }
    }

    @JvmStatic
    fun toInt32(value: Double): Int {
        // NaN, both infinities and both zeros all map to 0.
        if (value.isNaN() || value.isInfinite() || value == 0.0) {
            return 0
        }
        val sign = if (value > 0) 1 else -1
        // 2L shl 31 is 2^32 = 4294967296, computed as a Long so it does not overflow.
        val modulo = 2L shl 31
        // % keeps the dividend's sign, and the Long-to-Int narrowing keeps the low 32 bits.
        // Examples: 4294967297.0 gives 1; 3.0e9 stays 3000000000 after % and narrows to
        // -1294967296; -1.9 gives -1.
        return ((sign * floor(abs(value))) % modulo).toLong().toInt()
    }

    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        // The valid case is 0 <= start <= end <= size. The message checks start first, then end,
        // then order: start 3, end 1, size 5 gives "end index (1) must not be less than start
        // index (3)".
        if (start < ZERO || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start < ZERO || start > size) badPositionIndex(
                    start,
                    size,
                    "start index"
                ) else if (end < ZERO || end > size) badPositionIndex(end, size, "end index") else ListHashCombiner.format(
                    "end index (%s) must not be less than start index (%s)", end, start
                )
            )
        }
    }

    @JvmStatic
    fun badPositionIndex(index: Int, size: Int, desc: String): String {
        // A negative size is reported only when the index is not negative: index -1 with size -3
        // yields the negative-index message, not the IllegalArgumentException.
        if (index < ZERO) {
            return ListHashCombiner.format("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        } else { // index > size
            return ListHashCombiner.format("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        // The valid range is 0 until size. Index 5 with size 5 fails with "index (5) must be less
        // than size (5)".
        if (index >= ZERO && index < size) {
            return
        }
        val message: String
        if (index >= ZERO) {
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            message = ListHashCombiner.format("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            message = ListHashCombiner.format("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    @JvmStatic
    fun JsValue?.isNonNegativeInteger(): Boolean {
        if (this == null) return false
        val doubleValue = this.numberValue()
        // Null gives false. 3.0 passes and 2.5 fails. -0.0 passes because -0.0 >= 0, and positive
        // infinity also passes because floor leaves it unchanged.
        return !doubleValue.isNaN() && doubleValue >= ZERO &&
                Math.floor(doubleValue) == doubleValue
    }

    /**
     * Keeps one content slot per destination that was shown, adds the given destination when it is new,
     * and lays all slots out in one box.
     */
    @JvmStatic
    fun ProvideCompositionContent(
        LocalProvider: Destination?,
        modifier: UiModifier?,
        content: DestinationContent?,
        composer: Composer,
        changed: Int,
    ) {
        val impl = composer as Composer
        impl.startRestartGroup(-1316639904)
        // Bits with value 6 carry the first argument's state from the caller. When they are zero,
        // the argument is compared here, setting 4 when it changed and 2 when it did not. The
        // second and third arguments use 16/32 and 128/256 the same way.
        var dirty = if ((changed and 6) == 0) {
            (if (impl.changed(LocalProvider)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(modifier)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changedInstance(content)) 256 else 128)
        }
        // 0x93 selects bit 0 plus the "same" bit of each argument (2, 16, 128). 146 = 2 + 16 + 128
        // means all three are the same and bit 0 is clear, and only then may a skipping composer
        // skip the body.
        if ((dirty and 0x93) == 146 && impl.isSkipping()) {
            impl.skipToGroupEnd()
        } else {
            // The cache is remembered once for this call site and kept across recompositions, so
            // current and entries persist.
            var remembered = impl.rememberedValue()
            if (remembered === RememberMarker.EMPTY) {
                remembered = DestinationCache()
                impl.updateRememberedValue(remembered)
            }
            val cache = remembered as DestinationCache
            impl.startReplaceableGroup(-1256811491)
            // Equality uses equals. For the same destination the entries and their lambdas are
            // kept as they are.
            val isCurrent = LocalProvider == cache.current
            val entries = cache.entries
            if (!isCurrent) {
                cache.current = LocalProvider
                // Keys of existing entries are collected in order, and the new destination is
                // appended only if absent. Entries [A, B] with new C become [A, B, C]; new A
                // leaves [A, B] and only current moves.
                val keys = ArrayList<Any?>(entries.size)
                val count = entries.size
                for (index in 0 until count) {
                    keys.add((entries[index] as CachedDestination).key as Destination?)
                }
                val allKeys = CollectionUtils.toArrayList(keys)
                if (!allKeys.contains(LocalProvider)) {
                    allKeys.add(LocalProvider)
                }
                // Entries are cleared and refilled, so every entry gets a fresh lambda that
                // captures the new current destination and the full key list.
                entries.clear()
                val ordered = ListOps.copy(allKeys)
                val orderedCount = ordered.size
                for (index in 0 until orderedCount) {
                    val key = ordered[index] as Destination?
                    entries.add(
                        CachedDestination(
                            key,
                            ComposableLambdas.composableLambda(
                                -1654683077,
                                ComposeLambdaGroup(key, LocalProvider, allKeys, cache, 2),
                                impl
                            )
                        )
                    )
                }
            }
            // Closes the replaceable group opened around the cache rebuild.
            impl.endGroup(false)
            // A layout node is then set up. A node is created while inserting and reused
            // otherwise, and its policy, locals, key hash and modifier are set on it in that
            // order.
            val policy = BoxPolicies.rememberPolicy(AlignmentValues.defaultAlignment, false)
            val keyHash = impl.compoundKeyHash
            val locals = impl.currentLocalMap()
            val materialized = ModifierOps.materialize(impl, modifier)
            val factory = NodeSetters.factory
            if (impl.applier !is UiApplier) {
                ComposerOps.invalidApplier()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            UiHelpers.setNodeValue(impl, policy, NodeSetters.policy)
            UiHelpers.setNodeValue(impl, locals, NodeSetters.locals)
            val setKeyHash = NodeSetters.keyHash
            // The key hash is written only on insertion or when the remembered value differs from
            // it.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                ComposeOps.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            UiHelpers.setNodeValue(impl, materialized, NodeSetters.modifier)
            cache.scope = ComposerOps.currentScope(impl)
            impl.startReplaceableGroup(1748085441)
            val size = entries.size
            for (index in 0 until size) {
                val entry = entries[index] as CachedDestination
                val key = entry.key as Destination?
                impl.startMovableGroup(1201076541, key)
                val lambda = ComposableLambdas.composableLambda(
                    -1135367807,
                    ContentLambdaGroup(content, 27, key),
                    impl
                )
                // Each entry's stored lambda is invoked with a lambda that wraps the caller's
                // content for that entry's key.
                entry.content.invoke(lambda, impl, 6)
                impl.endGroup(false)
            }
            // Closes the group opened before the loop; the following endGroup(true) closes the
            // node started with startReusableNode.
            impl.endGroup(false)
            impl.endGroup(true)
        }
        // When a restart scope exists, its block calls this method again with the same arguments
        // and the original changed bits.
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = RestartLambdaGroup(LocalProvider, modifier, content, changed, 14)
        }
    }

    /**
     * Shows the current destination of the state and starts an effect keyed on it.
     * Bit 2 of [defaults] selects the empty modifier, bit 4 the default content.
     */
    @JvmStatic
    fun BindingContent(
        be: DestinationState,
        modifier: UiModifier?,
        content: DestinationContent?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val impl = composer as Composer
        impl.startRestartGroup(464178177)
        var modifierValue = modifier
        var contentValue = content
        var dirty = if ((changed and 6) == 0) {
            (if (impl.changed(be)) 4 else 2) or changed
        } else {
            changed
        }
        val defaultModifier = 2 and defaults
        // A defaulted modifier sets both its bits (0x30 = 16 | 32) without any comparison; a
        // defaulted content sets 0x180 the same way.
        if (defaultModifier != 0) {
            dirty = dirty or 0x30
        } else if ((changed and 0x30) == 0) {
            dirty = dirty or (if (impl.changed(modifierValue)) 32 else 16)
        }
        val defaultContent = 4 and defaults
        if (defaultContent != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x180) == 0) {
            dirty = dirty or (if (impl.changedInstance(contentValue)) 256 else 128)
        }
        // Example: with be unchanged and both defaults used, dirty holds 2 | 0x30 | 0x180, and
        // masking with 0x93 gives 2 + 16 + 128 = 146, so the body may be skipped.
        if ((dirty and 0x93) == 146 && impl.isSkipping()) {
            impl.skipToGroupEnd()
        } else {
            // Defaults are filled in only when the body runs; the restart block receives both the
            // values and the defaults mask.
            if (defaultModifier != 0) {
                modifierValue = EmptyModifier.INSTANCE
            }
            if (defaultContent != 0) {
                contentValue = DefaultDestinationContent.content
            }
            val value = be.current.value as Destination?
            val owner = impl.consume(CompositionLocals.effectOwner) as EffectOwner?
            val invalid = impl.changed(value) or impl.changedInstance(owner)
            var effect = impl.rememberedValue()
            if (invalid || effect === RememberMarker.EMPTY) {
                effect = DestinationEffect(value, owner, null)
                impl.updateRememberedValue(effect)
            }
            // The launched effect is keyed on the destination value, so a new destination starts
            // it again.
            Effects.launched(impl, value, effect as Function2<*, *, *>)
            // dirty and 0x3f0 keeps bits 4 to 9, the modifier and content states, and clears bits
            // 0 to 3. The callee then compares the destination itself, since it is not the state
            // argument compared here.
            ProvideCompositionContent(be.current.value as Destination?, modifierValue, contentValue, impl, dirty and 0x3f0)
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = DefaultsRestartLambdaGroup(be, modifierValue, contentValue, changed, defaults, 4)
        }
    }

    @JvmStatic
    fun createLexer(json: JsonCodec, source: String): JsonStringLexer {
        // Plain parsing uses JsonStringLexer; extendedParsing in the codec's config selects
        // ExtendedJsonLexer.
        return if (!json.config.extendedParsing) JsonStringLexer(source) else ExtendedJsonLexer(source)
    }

    /** Waits for pointer events until every change of one event is released, and returns that event. */
    @JvmStatic
    suspend fun dispatchLoop(scope: GesturePointerScope): PointerEventBatch {
        // Every event is awaited on the Main pass. An event with no changes leaves allReleased
        // true and is returned at once.
        var event = (scope as GesturePointerSession).awaitEvent(EventPass.Main)
        while (true) {
            val changes = event.changes
            var allReleased = true
            for (index in 0 until changes.size) {
                // The scan stops at the first change still pressed, and the loop waits for the
                // next event.
                if (!PointerChanges.isReleased(changes[index] as PointerChangeInfo)) {
                    allReleased = false
                    break
                }
            }
            if (allReleased) {
                return event
            }
            event = (scope as GesturePointerSession).awaitEvent(EventPass.Main)
        }
    }

    /** Cursor bounds for the given offset, [width] wide when laid out right to left. */
    @JvmStatic
    fun cursorBounds(
        density: DensityScope,
        offset: Int,
        mapping: TextMapping,
        layoutResult: TextLayoutSnapshot?,
        rtl: Boolean,
        width: Int,
    ): Bounds {
        // Without a layout, the cursor starts from Bounds.ZERO, so rect.left is 0.
        val rect = if (layoutResult != null) {
            layoutResult.cursorRect(mapping.offsetMapping.originalToTransformed(offset))
        } else {
            Bounds.ZERO
        }
        val thickness = density.roundToPx(CursorDefaults.width)
        // Example with width 100, rect.left 30 and thickness 2: right to left gives edges 68 and
        // 70; left to right gives 30 and 32.
        return Bounds.copy(
            rect,
            if (rtl) width - rect.left - thickness else rect.left,
            if (rtl) width - rect.left else thickness + rect.left,
            0.0f,
            10
        )
    }

    @JvmStatic
    suspend fun handleTouchEvent(
        scope: GesturePointerScope,
        gestureMachine: TapGestureMachine,
        touchSettings: TapTracker,
        event: PointerEventBatch,
    ) {
        // Check for double tap.
        val reference = touchSettings.lastDown
        // The first change of the event is the candidate; an event with no changes would throw
        // IndexOutOfBoundsException here.
        val candidate = event.changes[0] as PointerChangeInfo
        if (reference != null) {
            val timeDiff = candidate.uptime - reference.uptime
            val config = touchSettings.config
            // A tap counts toward a multi-tap only when it comes strictly sooner than the
            // double-tap timeout after the previous down.
            if (timeDiff < config.doubleTapTimeout()) {
                // Pointers of the SLOP_SCALED kind get the touch slop multiplied by slopScale.
                val maxDistance = if (PointerKind.same(reference.kind, PointerKind.SLOP_SCALED)) {
                    config.touchSlop() * GestureHelpers.slopScale
                } else {
                    config.touchSlop()
                }

                val distance = Offsets.distance(Offsets.minus(reference.position, candidate.position))
                if (distance < maxDistance) {
                    // Three quick, close taps give counts 1, 2 and 3, and a fourth still maps to
                    // TRIPLE. A late or distant tap resets the count to 1.
                    touchSettings.tapCount++
                } else {
                    touchSettings.tapCount = 1
                }
            } else {
                touchSettings.tapCount = 1
            }
        } else {
            touchSettings.tapCount = 1
        }

        // lastDown is updated before the accepts check, so a tap the machine rejects still counts
        // toward the next one.
        touchSettings.lastDown = candidate

        val first = event.changes[0] as PointerChangeInfo
        val matchingState = when (touchSettings.tapCount) {
            1 -> ClickCounts.SINGLE
            2 -> ClickCounts.DOUBLE
            else -> ClickCounts.TRIPLE
        }

        // A rejected tap returns without awaiting the release and without calling finish.
        if (!gestureMachine.accepts(first.position, matchingState)) {
            return
        }
        val stamp = GestureLambdaGroup(gestureMachine, 4, matchingState)
        val matched = GestureHelpers.awaitRelease(scope, first.id, stamp)
        if (matched) {
            // Consume the changes that went up.
            val children = (scope as GesturePointerSession).owner.currentEvent.changes

            for (i in 0 until children.size) {
                val node = children[i] as PointerChangeInfo
                if (PointerChanges.changedToUp(node)) {
                    node.consume()
                }
            }
        }
        // finish runs whether the release matched or not, unless awaitRelease throws.
        gestureMachine.finish()
    }

    /**
     * Waits for the next change of the first pointer; a release within the touch slop completes the
     * press, anything else cancels it.
     */
    @JvmStatic
    suspend fun awaitPointerUp(
        scope: GesturePointerScope,
        gestureMachine: PressGesture,
        event: PointerEventBatch,
    ) {
        try {
            val first = CollectionUtils.first(event.changes) as PointerChangeInfo
            // When no further change arrives, the method returns without calling begin or
            // onCancel.
            val next = GestureHelpers.awaitChangeOrNull(scope, first.id) as PointerChangeInfo? ?: return
            val position = next.position
            val session = scope as GesturePointerSession
            val config = session.settings()
            val slop = if (PointerKind.same(first.kind, PointerKind.SLOP_SCALED)) {
                config.touchSlop() * GestureHelpers.slopScale
            } else {
                config.touchSlop()
            }
            // A move of the slop distance or more returns before begin, so neither complete nor
            // onCancel runs.
            if (!(Offsets.distance(Offsets.minus(first.position, position)) < slop)) {
                return
            }
            // The press begins at the position of the next change, not of the first.
            gestureMachine.begin(position)
            val released = GestureHelpers.awaitRelease(session, next.id, PressLambdaGroup(gestureMachine, 1))
            if (released) {
                // Consume the changes that went up.
                val children = session.owner.currentEvent.changes

                for (i in 0 until children.size) {
                    val node = children[i] as PointerChangeInfo
                    if (PointerChanges.changedToUp(node)) {
                        node.consume()
                    }
                }

                gestureMachine.complete()
            } else {
                gestureMachine.onCancel()
            }
        } catch (e: CancellationException) {
            // onCancel runs first, and then the exception is rethrown so coroutine cancellation
            // still propagates.
            gestureMachine.onCancel()
            throw e
        }
    }

    @JvmStatic
    fun putIfNotEmpty(key: String, value: Any?, map: MutableMap<String, Any>) {
        // A null value or empty key is skipped, but an empty string value is stored.
        if (value != null && key.length != 0) {
            map[key] = value
        }
    }

    @JvmStatic
    fun View.findLifecycleOwner(): TreeLifecycleOwner? {
        // Walks the sequence generated from this view with ViewTreeLambdas.PARENT, maps each
        // element through LIFECYCLE_OWNER_TAG while dropping nulls, and returns the first match or
        // null.
        return SequenceOps.firstOrNull(
            SequenceOps.mapNotNull(
                ViewSequences.generate(ViewTreeLambdas.PARENT, this),
                ViewTreeLambdas.LIFECYCLE_OWNER_TAG
            )
        ) as TreeLifecycleOwner?
    }

    @JvmStatic
    fun formatIsoDate(date: Date): String {
        // A new formatter is made on every call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared. The English locale keeps ASCII digits.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("en"))
        // The zone is set to UTC so the literal 'Z' in the pattern matches the printed time.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    @JvmStatic
    fun weightDataOf(child: MeasuredChild): LayoutWeight? {
        val data = child.parentData()
        // Parent data of any other type yields null, which weightOf turns into 0.
        return if (data is LayoutWeight) data else null
    }

    /** UTF-8 byte length of the string; a surrogate pair counts as four bytes. */
    @JvmStatic
    fun utf8Length(s: String): Long {
        var length = 0L
        var i = 0
        while (i < s.length) {
            val charAt = s[i]
            val size: Long
            // Example: "aé€" adds 1 + 2 + 3 = 6 bytes.
            if (charAt <= '\u007f') {
                size = 1L
            } else if (charAt <= '\u07ff') {
                size = 2L
            } else if ('\ud800' <= charAt && charAt < '\ue000') {
                length += 4L
                i += 2
                continue
            } else {
                size = 3L
            }
            length += size
            i++
        }
        return length
    }

    @JvmStatic
    fun weightOf(weight: LayoutWeight?): Float {
        return weight?.weight ?: 0.0f
    }

    /** Reports the tracker as online when the connectivity state cannot be read. */
    @JvmStatic
    fun isTrackerOnline(context: Context): Boolean {
        // online starts true and stays true only on a SecurityException. A null manager or no
        // active network leads to false.
        var online = true
        TrackerLog.trace(TAG, "Checking tracker internet connectivity.")
        val systemService = context.getSystemService("connectivity")
        val manager = systemService as? ConnectivityManager
        var info: NetworkInfo? = null
        try {
            if (manager != null) {
                info = manager.activeNetworkInfo
            }
            val connected = info != null && info.isConnected
            TrackerLog.info(TAG, "Tracker connection online: %s", connected)
            online = connected
        } catch (e: SecurityException) {
            TrackerLog.error(TAG, "Security exception checking connection: %s", e.toString())
        }
        return online
    }

    /**
     * True when every change is of the SLOP_SCALED kind; an empty change list gives true.
     */
    @JvmStatic
    fun PointerEventBatch.areAllReady() = changes.all { change ->
        PointerKind.same(
            (change as PointerChangeInfo).kind,
            PointerKind.SLOP_SCALED
        )
    }

    @JvmStatic
    fun containsAllKeys(map: HashMap<*, *>, vararg keys: String): Boolean {
        for (key in keys) {
            if (!map.containsKey(key)) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun View.setLifecycleOwner(owner: TreeLifecycleOwner?) {
        // Storing null clears the tag.
        setTag(R.id.view_tree_lifecycle_owner, owner)
    }

    @JvmStatic
    fun setTooltip(view: View, sequence: CharSequence?) {
        // From API 26 the platform's setTooltipText is used through TooltipApi26.
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, sequence)
        } else {
            // On older versions, a pending popup anchored on this view is dropped first, whichever
            // branch follows.
            val pending = TooltipPopup.pending
            if (pending != null && pending.anchor == view) {
                TooltipPopup.setPending(null)
            }
            // Null or empty text hides an active popup anchored here and removes the view's
            // long-click and hover handling.
            if (TextUtils.isEmpty(sequence)) {
                val active = TooltipPopup.active
                if (active != null && active.anchor == view) {
                    active.hide()
                }
                view.setOnLongClickListener(null)
                view.isLongClickable = false
                view.setOnHoverListener(null)
            } else {
                // Otherwise a TooltipPopup is constructed for the view and text; the instance is
                // not kept here.
                TooltipPopup(view, sequence)
            }
        }
    }

    @JvmStatic
    fun missingNavArguments(graph: NavGraphSpec) {
        // error always throws IllegalStateException, with the graph's toString in the message.
        error(
            "$graph navigation arguments were not present. Make sure you navigated to $graph" +
                " nav graph, and not to one of its destinations!"
        )
    }

    /** Rebuilds the url with its scheme part passed through [StringOps.normalizePart]. */
    @JvmStatic
    fun formatUrl(url: String): String {
        val list = StringSplitter.split(url, arrayOf("://"))
        return if (list.size > 1) {
            CollectionUtils.joinToString(
                CollectionUtils.plus(
                    Lists.singletonList(StringOps.normalizePart(16, CollectionUtils.first(list) as String)) as Collection<*>,
                    CollectionUtils.tail(list) as Iterable<*>
                ),
                "://", null, null, null, 62
            )
        } else {
            url
        }
    }
}
