/*
 * Runs a two-argument composable body whose behaviour is chosen by mode: mode 0 shows one selected
 * value inside an animated-content transition, and every other mode lays out content with padding
 * taken from window insets. Both paths take a Composer and an Int flag word and return Unit. In
 * mode 0 the remembered slots are read and written in a fixed order, so these calls must stay in
 * that sequence on every composition.
 */
package com.belretec.messenger.support

import androidx.compose.runtime.Composer

class ComposeContentLambda(
    val owner: Any?,
    val selected: Any?,
    val leading: Any?,
    val trailing: Any?,
    val extra: Any?,
    val content: ComposeFunction4,
    val mode: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = p1 as Composer
                // When the low two bits of the flag word equal 2 and the composer reports it is
                // skipping, the group is skipped and nothing is recomposed. Any other flag value,
                // such as 0 or 3, runs the body.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as Composer).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as Composer
                    // Remembered values are positional: each rememberedValue call reads the next
                    // slot, and ComposerDefaults.empty marks a slot not yet filled. This first
                    // slot holds the transition built once by applying the spec to the scope.
                    var transitionValue = composerImpl.rememberedValue()
                    val empty = ComposerDefaults.empty
                    val transitionSpec = leading as Function1<TransitionScope, Any?>
                    val scope = trailing as TransitionScope
                    if (transitionValue === empty) {
                        transitionValue = transitionSpec.invoke(scope) as ContentTransition
                        composerImpl.updateRememberedValue(transitionValue)
                    }
                    val transition = transitionValue as ContentTransition
                    val stateTransition = owner as StateTransition
                    val targetState = stateTransition.getSegment().getTargetState()
                    // changedBoolean records whether the segment target equals selected and
                    // reports when that boolean flips, which forces the exit slot to be
                    // recomputed.
                    val targetChanged = composerImpl.changedBoolean(targetState == selected)
                    var exitValue = composerImpl.rememberedValue()
                    if (targetChanged || exitValue === empty) {
                        // Example: with selected A and target B, the exit comes from a fresh spec
                        // result. When the target becomes A the flag flips and the exit becomes
                        // ExitAnimation.none.
                        exitValue = if (stateTransition.getSegment().getTargetState() == selected) {
                            ExitAnimation.none
                        } else {
                            (transitionSpec.invoke(scope) as ContentTransition).exitTransition
                        }
                        composerImpl.updateRememberedValue(exitValue)
                    }
                    val exit = exitValue as ExitAnimation
                    var visibilityValue = composerImpl.rememberedValue()
                    val currentState = stateTransition.currentState
                    // The visibility modifier is created only once, with its initial flag taken
                    // from whether selected equals the current state value.
                    if (visibilityValue === empty) {
                        visibilityValue = VisibilityModifier(selected == currentState.value)
                        composerImpl.updateRememberedValue(visibilityValue)
                    }
                    val visibility = visibilityValue as VisibilityModifier
                    val enter = transition.enterTransition
                    val root = UiModifierRoot.instance
                    val transitionChanged = composerImpl.changedInstance(transition)
                    var measureValue = composerImpl.rememberedValue()
                    // The measure lambda is rebuilt only when a different transition instance is
                    // remembered.
                    if (transitionChanged || measureValue === empty) {
                        measureValue = MeasureLambda(transition, 0)
                        composerImpl.updateRememberedValue(measureValue)
                    }
                    val layoutModifier = androidx.compose.ui.layout.a.b(root, measureValue as MeasurePolicyLambda)
                    val isCurrent = selected == currentState.value
                    // This runs on every composition that executes the body, so the visibility
                    // flag follows the current state even though the modifier object is reused.
                    visibility.visibleState.value = isCurrent
                    val modifier = layoutModifier.then(visibility)
                    val selectedChanged = composerImpl.changedInstance(selected)
                    var keyValue = composerImpl.rememberedValue()
                    // The key lambda is rebuilt whenever a different selected instance arrives.
                    if (selectedChanged || keyValue === empty) {
                        keyValue = KeyLambda(selected, 0)
                        composerImpl.updateRememberedValue(keyValue)
                    }
                    val contentKey = keyValue as Function1<Any?, Any?>
                    val exitChanged = composerImpl.changed(exit)
                    var sizeValue = composerImpl.rememberedValue()
                    // The size transform is rebuilt whenever the remembered exit animation
                    // changes.
                    if (exitChanged || sizeValue === empty) {
                        sizeValue = TransitionLambda(exit, 2)
                        composerImpl.updateRememberedValue(sizeValue)
                    }
                    val sizeTransform = sizeValue as Function2<Any?, Any?, Any?>
                    // The content lambda is built from the store, the selected value, the scope
                    // and the content, and is passed through rememberLambda under a constant key.
                    val animatedContent = ComposableLambdas.rememberLambda(
                        -616195562,
                        ContentLambda(extra as ContentStore, selected, scope, content, 0),
                        composerImpl
                    )
                    // The transition owner, key, combined modifier, enter and exit animations,
                    // size transform and content are all passed, together with the composer, to
                    // the call below.
                    androidx.compose.animation.a.a(
                        owner as StateTransition,
                        contentKey,
                        modifier,
                        enter,
                        exit,
                        sizeTransform,
                        animatedContent,
                        composerImpl,
                        12582912
                    )
                }
                return Unit
            }

            else -> {
                // Every other mode uses the same skip test and then computes padding for the
                // content.
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && (composer as Composer).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val scope = selected as LayoutMeasureScope
                    val insetsPadding = InsetsPaddingValues(owner as WindowInsetsSource, scope)
                    // Top padding is the inset top only when leading is empty. Otherwise it is 0f.
                    val top = if ((leading as ArrayList<*>).isEmpty()) insetsPadding.top() else 0f
                    // Bottom uses extra converted with scope.toDp, but only when trailing is
                    // non-empty and extra is non-null. For example, trailing [x] with extra 56
                    // gives toDp(56), while an empty trailing falls back to the inset bottom.
                    // Because && evaluates in order, extra is cast only when trailing is
                    // non-empty.
                    val bottom = if (!(trailing as ArrayList<*>).isEmpty() && (extra as Int?) != null) {
                        scope.toDp(extra as Int)
                    } else {
                        insetsPadding.bottom()
                    }
                    // The other two padding values come from insetsPadding and the scope's
                    // layoutDirection. All four values then reach the content along with the
                    // composer and a zero flag word.
                    val padding = androidx.compose.foundation.layout.a.d(
                        androidx.compose.foundation.layout.a.h(insetsPadding, scope.layoutDirection),
                        top,
                        androidx.compose.foundation.layout.a.g(insetsPadding, scope.layoutDirection),
                        bottom
                    )
                    (content as ComposableContent).invoke(padding, composer, 0)
                }
                return Unit
            }
        }
    }
}
