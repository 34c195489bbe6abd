/*
 * Compose helpers that remember transition objects across recompositions and register their
 * cleanup through disposable effects. Each function reads a remembered slot from the ComposerImpl,
 * builds a new object when the slot holds the ComposerEmpty.VALUE sentinel (or, in most of them,
 * when a key has changed), stores it back, and then remembers a callback that
 * Effects.disposableEffect receives together with the object. Where the changed bitmask is used,
 * it decides whether the composer is asked about an argument at all or whether the argument counts
 * as changed or unchanged without asking. While a transition is seeking, both animation helpers
 * push initial and target values, not just a target.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class AnimationComposables {
    public static final SharedLambdas transitionCallback = SharedLambdas.TRANSITION_CALLBACK;

    /**
     * Created lazily, without thread-safety guarantees.
     */
    public static final Object lazyStateHolder = LazyFactory.create(LazyThreadSafetyMode.NONE, SharedLazyInitializers.STATE_HOLDER);

    /**
     * Remembers a [DeferredAnimation] for the given transition. While the transition is seeking,
     * the deferred animation is updated from the current segment's initial and target states.
     *
     * @param label defaults to "DeferredAnimation" when bit 2 of defaultBits is set
     */
    public static final DeferredAnimation rememberDeferredAnimation(Transition transition, TypeConverter typeConverter, String label, Composer composer, int changed, int defaultBits) {

        if ((defaultBits & 2) != 0) {
            label = "DeferredAnimation";
        }
        ComposeLocalKey composeLocalKey = ComposableSingletons.key;
        // Since & binds tighter than ^, this is (changed & 14) ^ 6. With the 8 bit clear: 0 gives
        // 6, so the composer is asked; 4 gives 2, and (changed & 6) == 4 forces true; 2 gives 4,
        // so neither test passes and the transition counts as unchanged without asking.
        int changedBits = changed & 14 ^ 6;
        // && short-circuits, so composerImpl.changed(transition) runs only when changedBits
        // exceeds 4.
        boolean changedInstance = changedBits > 4 && ((ComposerImpl) composer).changed(transition) || (changed & 6) == 4;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        Object value = composerImpl.rememberedValue();
        EmptyValue object = ComposerEmpty.VALUE;
        // A new DeferredAnimation replaces the stored one whenever the transition counts as
        // changed, so an instance built for another transition is not reused; on the first pass
        // the sentinel forces creation.
        if (changedInstance || value == object) {
            value = new DeferredAnimation(transition, typeConverter, label);
            composerImpl.updateRememberedValue(value);
        }
        DeferredAnimation deferredAnimation = (DeferredAnimation) value;
        // This is the same test as changedInstance, recomputed for the second remembered slot;
        // when changedBits is above 4 it asks the composer about transition a second time.
        boolean changedState = changedBits > 4 && composerImpl.changed(transition) || (changed & 6) == 4;
        // The non-short-circuit | makes changedInstance(deferredAnimation) run even when
        // changedState is already true, so the callback is rebuilt if either the transition or the
        // remembered animation instance differs.
        boolean changedLabel = composerImpl.changedInstance(deferredAnimation) | changedState;
        Object value2 = composerImpl.rememberedValue();
        if (changedLabel || value2 == object) {
            // The callback given to disposableEffect captures both the transition and the current
            // deferredAnimation, which is why it is rebuilt when either changes.
            value2 = new SwitchLambda(transition, 18, deferredAnimation);
            composerImpl.updateRememberedValue(value2);
        }

        Effects.disposableEffect(deferredAnimation, (Function1) value2, composerImpl);

        if (transition.isSeeking()) {
            DeferredValue deferredValue = (DeferredValue) deferredAnimation.deferredValueState.getValue();
            // When deferredValueState holds null, seeking updates nothing here.
            if (deferredValue != null) {
                Function1 targetValueByState = deferredValue.targetValueByState;
                Transition transition2 = deferredAnimation.transition;
                // Both endpoints come from the current segment through the same targetValueByState
                // mapping; for example, a segment from state A to B gives initial f(A) and target
                // f(B), and the spec is transitionSpec applied to that segment.
                Object initialValue = targetValueByState.invoke(transition2.getSegment().getInitialState());
                Object targetValue = deferredValue.targetValueByState.invoke(transition2.getSegment().getTargetState());
                AnimationSpec animationSpec = (AnimationSpec) deferredValue.transitionSpec.invoke(transition2.getSegment());
                deferredValue.animation.updateInitialAndTargetValue(initialValue, targetValue, animationSpec);
            }
        }
        return deferredAnimation;
    }

    /**
     * Remembers a child animation of the given [Transition]. While the transition is seeking,
     * both the initial and target values are updated; otherwise only the target value.
     */
    public static final AnimatedVectorValue rememberVectorAnimation(Transition transition, Object initialValue, Object targetValue, AnimationSpec animationSpec, TypeConverterHolder typeConverter, String label, Composer composer, int changed) {
        ComposeLocalKey composeLocalKey = ComposableSingletons.key;
        // Unlike the other helpers, this one does not consult the changed bitmask: the composer is
        // always asked whether transition differs.
        boolean changedTransition = ((ComposerImpl) composer).changed(transition);
        ComposerImpl composerImpl = (ComposerImpl) composer;
        Object value = composerImpl.rememberedValue();
        EmptyValue object = ComposerEmpty.VALUE;
        if (changedTransition || value == object) {
            // The starting vector comes from targetValue through convertToVector and is reset
            // before it seeds the new AnimatedVectorValue; initialValue is passed separately.
            FloatSeries vector = (FloatSeries) ((TypeConverter) typeConverter).convertToVector.invoke(targetValue);
            vector.reset();
            value = new AnimatedVectorValue(transition, initialValue, vector, typeConverter, label);
            composerImpl.updateRememberedValue(value);
        }
        AnimatedVectorValue animatedVectorValue = (AnimatedVectorValue) value;
        // This runs on every pass, including right after creation, so a newly built animation also
        // receives the current values and spec.
        if (transition.isSeeking()) {
            animatedVectorValue.updateInitialAndTargetValue(initialValue, targetValue, animationSpec);
        } else {
            animatedVectorValue.updateTargetValue(targetValue, animationSpec);
        }
        // | evaluates both changed calls each time rather than stopping at the first true one; the
        // callback is rebuilt when either the transition or the animation instance differs.
        boolean changedLabel = composerImpl.changed(transition) | composerImpl.changed(animatedVectorValue);
        Object value2 = composerImpl.rememberedValue();
        if (changedLabel || value2 == object) {
            value2 = new SwitchLambda(transition, 19, animatedVectorValue);
            composerImpl.updateRememberedValue(value2);
        }

        Effects.disposableEffect(animatedVectorValue, (Function1) value2, composerImpl);
        return animatedVectorValue;
    }

    /**
     * Creates and remembers a [Transition] driven by the given [transitionState]. A mutable state
     * is followed through an effect keyed on its current and target states; any other state
     * animates the transition straight to its target state.
     *
     * @param transitionState provides the states for the transition
     * @param label used to tell transitions apart
     */
    public static final Transition rememberUpdateTransition(TransitionState transitionState, String label, Composer composer, int changed) {

        ComposeLocalKey composeLocalKey = ComposableSingletons.key;
        int changedBits = changed & 14 ^ 6;
        // This is the same bitmask test as in rememberDeferredAnimation, applied to
        // transitionState: a changed state object produces a new Transition.
        boolean changedInstance = changedBits > 4 && ((ComposerImpl) composer).changed(transitionState) || (changed & 6) == 4;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        Object value = composerImpl.rememberedValue();
        EmptyValue object = ComposerEmpty.VALUE;
        if (changedInstance || value == object) {
            value = new Transition(transitionState, label);
            composerImpl.updateRememberedValue(value);
        }
        Transition transition = (Transition) value;
        if (transitionState instanceof MutableTransitionState) {
            // Each branch is wrapped in its own startReplaceGroup key and end(false), so the two
            // paths use different group keys.
            composerImpl.startReplaceGroup(1030413636);
            MutableTransitionState mutableTransitionState = (MutableTransitionState) transitionState;
            // Current and target state are read on every pass and become the launchedEffect keys,
            // next to the remembered TransitionStateEffect.
            Object currentState = mutableTransitionState.currentStateValue.getValue();
            Object targetState = mutableTransitionState.targetStateValue.getValue();
            // The test is recomputed rather than reusing changedInstance; the effect body is
            // rebuilt only when transitionState itself counts as changed, not when its states
            // move.
            boolean changedInstance2 = changedBits > 4 && composerImpl.changed(transitionState) || (changed & 6) == 4;
            Object value2 = composerImpl.rememberedValue();
            if (changedInstance2 || value2 == object) {
                value2 = new TransitionStateEffect(transitionState, null);
                composerImpl.updateRememberedValue(value2);
            }
            Effects.launchedEffect(currentState, targetState, (Function2) value2, composerImpl);
            composerImpl.end(false);
        } else {
            composerImpl.startReplaceGroup(1030875195);
            // Non-mutable states get no launched effect; the transition is told to animate to the
            // current target on every composition, with changed flags 0.
            transition.animateTo(transitionState.getTargetState(), composerImpl, 0);
            composerImpl.end(false);
        }
        // This is asked without the bitmask, so a new Transition from above also produces a new
        // TransitionDisposer.
        boolean changedInstance3 = composerImpl.changed(transition);
        Object value3 = composerImpl.rememberedValue();
        if (changedInstance3 || value3 == object) {
            value3 = new TransitionDisposer(transition, 1);
            composerImpl.updateRememberedValue(value3);
        }

        Effects.disposableEffect(transition, (Function1) value3, composerImpl);
        return transition;
    }

    /**
     * Creates and remembers a [Transition] and animates it to [targetState] on every composition.
     *
     * @param targetState target state of the transition
     * @param label optional label; null when bit 2 of defaultBits is set
     */
    public static final Transition rememberTargetAnimation(Object targetState, String label, Composer composer, int changed, int defaultBits) {
        if ((defaultBits & 2) != 0) {
            label = null;
        }
        ComposeLocalKey composeLocalKey = ComposableSingletons.key;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        Object value = composerImpl.rememberedValue();
        EmptyValue object = ComposerEmpty.VALUE;
        // The Transition is created only while the slot is empty, so later passes keep the first
        // one even if label differs; here targetState serves only as its starting state.
        if (value == object) {
            value = new Transition(targetState, label);
            composerImpl.updateRememberedValue(value);
        }
        Transition transition = (Transition) value;
        // Since & binds tighter than |, the flags are (changed & 8) | 0x30 | (changed & 14); for
        // example, changed 6 gives 0 | 48 | 6 = 54.
        transition.animateTo(targetState, composerImpl, changed & 8 | 0x30 | changed & 14);
        Object value2 = composerImpl.rememberedValue();
        // This disposer is also created once and tied to the first Transition, which this function
        // never replaces.
        if (value2 == object) {
            value2 = new TransitionDisposer(transition, 2);
            composerImpl.updateRememberedValue(value2);
        }

        Effects.disposableEffect(transition, (Function1) value2, composerImpl);
        return transition;
    }
}
