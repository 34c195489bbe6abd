/*
 * Packs thirty small one-argument functions into one Lambda class. invoke casts its argument to
 * the type the chosen kind expects and then branches on kind. The companion holds one shared
 * instance for each kind from 0 to 29. Kinds 0 to 28 each have their own branch, and any other
 * kind, 29 included, takes the final branch, which turns an AnimationVector1D into a Dp. A wrong
 * argument type fails with ClassCastException at the cast, so each instance must only receive the
 * type its branch names.
 */
package com.belretec.messenger.support

import android.content.res.Configuration
import android.content.res.Resources

/**
 * arity is handed to Lambda unchanged and every companion instance passes 1; kind alone selects
 * what invoke does.
 */
class MultiCaseFunction(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 ->  {
                // The UI mode is masked down to its night bits, so only UI_MODE_NIGHT_YES gives
                // true and both NO and UNDEFINED give false.
                val res = p1 as Resources
                (res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
            1 -> true
            2 -> false
            3 -> {
                // The cast only checks that the argument is a Number, which can be any numeric
                // type; the value itself is discarded.
                p1 as Number
                Unit
            }
            4 -> {
                p1 as KeyframesConfig
                // Within one 1000 ms cycle the value holds 1.0 up to 499 ms, drops to 0.0 by 500
                // ms and stays there to 999 ms, so the change is squeezed into a single
                // millisecond.
                p1.durationMillis = 1000
                p1.keyframeAt(0, 1.0f)
                p1.keyframeAt(499, 1.0f)
                p1.keyframeAt(500, 0.0f)
                p1.keyframeAt(999, 0.0f)
                Unit
            }
            // Kinds 5, 15 and 17 to 20 return Unit without reading or casting the argument, so
            // even null is accepted.
            5 -> Unit
            6 -> {
                p1 as TextPreparedSelection
                p1.moveCursorLeft()
                Unit
            }
            7 -> {
                p1 as TextPreparedSelection
                p1.moveCursorRight()
                Unit
            }
            8 -> {
                p1 as TextPreparedSelection
                // The low 32 bits of the packed selection serve as the cursor. The delete length
                // is the distance back to the preceding break, e.g. cursor 5 with a break at 4
                // deletes 1 character before it.
                val end = (p1.selection and 0xffffffffL).toInt()
                val i = end - TextBreaks.findPrecedingBreak(end, p1.annotatedString.text)
                DeleteSurroundingTextCommand(i, 0)
            }
            9 -> {
                p1 as TextPreparedSelection
                var result: DeleteSurroundingTextCommand? = null
                val u = p1.annotatedString.text
                val i = (p1.selection and 0xffffffffL).toInt()
                val after = TextBreaks.findFollowingBreak(i, u)
                // A result of -1 means no break follows, and the branch then yields null instead
                // of a command; cursor 3 with a break at 5 gives DeleteSurroundingTextCommand(0,
                // 2).
                if (after != -1) {
                    val end = after - (p1.selection and 0xffffffffL).toInt()
                    result = DeleteSurroundingTextCommand(0, end)
                }
                result
            }
            10 -> {
                p1 as TextPreparedSelection
                var result: DeleteSurroundingTextCommand? = null
                val i = p1.previousWordOffset()
                // A null word offset yields null. Otherwise the count before the cursor is cursor
                // minus word start, e.g. cursor 10 with a word starting at 6 deletes 4.
                if (i != null) {
                    val intValue = i.toInt()
                    val start = (p1.selection and 0xffffffffL).toInt() - intValue
                    val end = 0
                    result = DeleteSurroundingTextCommand(start, end)
                }
                result
            }
            11 -> {
                p1 as TextPreparedSelection
                var result: DeleteSurroundingTextCommand? = null
                val i = p1.nextWordOffset()
                // Mirrors kind 10 in the forward direction: a next word offset of 14 with the
                // cursor at 10 deletes 4 characters after the cursor.
                if (i != null) {
                    val intValue = i.toInt()
                    val i1 = intValue - (p1.selection and 0xffffffffL).toInt()
                    val start = 0
                    val end = i1
                    result = DeleteSurroundingTextCommand(start, end)
                }
                result
            }
            12 -> {
                p1 as TextPreparedSelection
                var result: DeleteSurroundingTextCommand? = null
                val i = p1.lineStartOffset()
                // Same shape as kind 10 but using the line start: cursor 12 on a line starting at
                // 8 deletes 4 before.
                if (i != null) {
                    val intValue = i.toInt()
                    val i3 = (p1.selection and 0xffffffffL).toInt() - intValue
                    val start = i3
                    val end = 0
                    result = DeleteSurroundingTextCommand(start, end)
                }
                result
            }
            13 -> {
                p1 as TextPreparedSelection
                var result: DeleteSurroundingTextCommand? = null
                val i = p1.lineEndOffset()
                // A line end of 20 with the cursor at 12 deletes 8 characters after the cursor; a
                // null line end gives null.
                if (i != null) {
                    val intValue = i.toInt()
                    val i1 = intValue - (p1.selection and 0xffffffffL).toInt()
                    result = DeleteSurroundingTextCommand(0, i1)
                }
                result
            }
            14 -> {
                // Expects [Float, Boolean]. The Boolean at index 1 picks Vertical when true, and
                // the Float at index 0 becomes the second constructor argument.
                p1 as List<*>
                val result =
                    ScrollerPosition(if (p1[1] as Boolean) Orientation.Vertical else Orientation.Horizontal, p1[0] as Float)
                result
            }
            15 -> Unit
            16 -> {
                p1 as List<*>
                val first = p1[0]
                // Both entries must be present. A null or false entry becomes null, and the !!
                // then throws NullPointerException, so a list with either part missing cannot be
                // restored.
                val text = (if (first == false || first == null) {
                    null
                } else {
                    (Savers.AnnotatedStringSaver.restore as (Any) -> Any?)(first) as AnnotatedString
                })!!
                val second = p1[1]
                val range = (if (second != false && second != null) {
                    (Savers.TextRangeSaver.restore as (Any) -> Any?)(second) as TextRange
                } else {
                    null
                })!!
                TextFieldValue(text, range)
            }
            17 -> Unit
            18 -> Unit
            19 -> Unit
            20 -> Unit
            21 -> {
                val b = Unit
                (p1 as SemanticsConfiguration).set(SemanticsProperties.FlagProperty, b)
                b
            }
            22 -> {
                p1 as List<*>
                // The three entries are read in order, any Number is accepted, and each is
                // converted to Float.
                AppBarState((p1[0] as Number).toFloat(), (p1[1] as Number).toFloat(), (p1[2] as Number).toFloat())
            }
            23 -> true
            24 -> {
                (p1 as Function0<*>).invoke()
                Unit
            }
            25 -> {
                p1 as SeekableTransitionState
                // Durations are compared before and after recalculation. Reading value on the lazy
                // holder creates the shared observer on first use, and the reads made during
                // recalculation are observed under DefaultSpec.
                val a = p1.totalDurationNanos
                ((SeekableStateObservation.lazyStateHolder as SynchronizedLazy<*>).value as SnapshotStateObserver)
                    .observeReads(p1, SeekableStateObservation.DefaultSpec, p1.recalculateTotalDurationNanos)
                val b = p1.totalDurationNanos

                // Only a change matters. A running animation takes the new total, and one without
                // its own spec has its remaining length rescaled: start[0] = 0.25 with a total of
                // 2,000,000,000 ns gives 1,500,000,000 ns. With no animation running, a non-zero
                // total calls restartAnimation, and a zero total does nothing.
                if (a != b) {
                    val c = p1.currentAnimation
                    if (c != null) {
                        c.totalDurationNanos = b
                        if (c.animationSpec == null) {
                            c.durationNanos = MathUtils.roundToLong((1.0 - c.start.get(0)) * p1.totalDurationNanos)
                        }
                    } else if (b != 0L) {
                        p1.restartAnimation()
                    }
                }
                Unit
            }
            26 -> {
                val b = (p1 as DpOffset).packedValue
                // The high 32 bits of the packed offset become v1 and the low 32 bits become v2,
                // each read back from raw float bits; kind 27 is the exact inverse.
                AnimationVector2D(Float.fromBits((b shr 32).toInt()), Float.fromBits((b and 0xffffffffL).toInt()))
            }
            27 -> {
                p1 as AnimationVector2D
                val a = p1.v1
                val b = p1.v2
                // Masking v2's bits to 32 keeps the sign extension of a negative float from
                // overwriting v1 in the high half.
                DpOffset((a.toRawBits().toLong() shl 32) or (b.toRawBits().toLong() and 0xffffffffL))
            }
            28 -> {
                p1 as Dp
                val d = p1.value
                // Kind 28 and the else branch convert Dp to AnimationVector1D and back by copying
                // the single value.
                AnimationVector1D(d)
            }
            else -> {
                p1 as AnimationVector1D
                val a = p1.value
                Dp(a)
            }
        }
    }

    /**
     * Each field is the shared instance for one kind, and its behaviour comes only from that kind
     * number, so read the matching branch of invoke rather than the field name.
     */
    companion object {

        @JvmField
        val IsNightMode: MultiCaseFunction = MultiCaseFunction(1, 0)

        @JvmField
        val AlwaysTrue = MultiCaseFunction(1, 1)

        @JvmField
        val AlwaysFalse = MultiCaseFunction(1, 2)

        @JvmField
        val IgnoreFloat = MultiCaseFunction(1, 3)

        @JvmField
        val FadeAnimation = MultiCaseFunction(1, 4)

        @JvmField
        val IgnoreTextFieldValue = MultiCaseFunction(1, 5)

        @JvmField
        val MoveCursorLeft = MultiCaseFunction(1, 6)

        @JvmField
        val MoveCursorRight = MultiCaseFunction(1, 7)

        @JvmField
        val DeletePrecedingChar = MultiCaseFunction(1, 8)

        @JvmField
        val DeleteFollowingChar = MultiCaseFunction(1, 9)

        @JvmField
        val DeletePreviousWord = MultiCaseFunction(1, 10)

        @JvmField
        val DeleteNextWord = MultiCaseFunction(1, 11)

        @JvmField
        val DeleteToLineStart = MultiCaseFunction(1, 12)

        @JvmField
        val DeleteToLineEnd = MultiCaseFunction(1, 13)

        @JvmField
        val RestoreScrollerPosition = MultiCaseFunction(1, 14)

        @JvmField
        val IgnoreTextFieldValueFallback = MultiCaseFunction(1, 15)

        @JvmField
        val RestoreTextFieldValue = MultiCaseFunction(1, 16)

        @JvmField
        val IgnoreList = MultiCaseFunction(1, 17)

        @JvmField
        val IgnoreImeAction = MultiCaseFunction(1, 18)

        @JvmField
        val IgnoreListFallback = MultiCaseFunction(1, 19)

        @JvmField
        val IgnoreImeActionFallback = MultiCaseFunction(1, 20)

        @JvmField
        val SetFlagProperty = MultiCaseFunction(1, 21)

        @JvmField
        val RestoreAppBarState = MultiCaseFunction(1, 22)

        /**
         * Gives the same result as AlwaysTrue, but from a separate instance.
         */
        @JvmField
        val AcceptAll = MultiCaseFunction(1, 23)

        @JvmField
        val InvokeFunction = MultiCaseFunction(1, 24)

        @JvmField
        val UpdateTotalDuration = MultiCaseFunction(1, 25)

        @JvmField
        val DpOffsetToVector = MultiCaseFunction(1, 26)

        @JvmField
        val VectorToDpOffset = MultiCaseFunction(1, 27)

        @JvmField
        val DpToVector = MultiCaseFunction(1, 28)

        /**
         * Kind 29 has no branch of its own and reaches the else case.
         */
        @JvmField
        val VectorToDp = MultiCaseFunction(1, 29)
    }
}
