/*
 * Shared singleton three-argument lambda that opens a composer group, builds the spec returned by
 * SpecBuilders.timedSpec(150, 0, null, 6) and closes the group before returning that spec.
 */
package com.belretec.messenger.support;

public final class SpacerComposableLambda extends LambdaBase implements Function3 {
    public static final SpacerComposableLambda INSTANCE = new SpacerComposableLambda();

    public SpacerComposableLambda() {
        super(3);
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        TransitionScope scope = (TransitionScope) scopeArg;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // startGroup and endGroup must pair on every path so that the composer's group structure
        // stays balanced.
        composerImpl.startGroup(-1868044898);
        SingletonLambda lambda = ComposableSingletons.lambda;
        TimedAnimationSpec spec = SpecBuilders.timedSpec(150, 0, null, 6);
        composerImpl.endGroup(false);
        return spec;
    }
}
