/*
 * A zero-argument function whose mode, fixed at construction, picks its job on an indication node.
 * Mode 0 returns the alpha to draw with, and any other mode brings the node's child in line with
 * the config held in the node's locals, returning Unit.
 */
package com.belretec.messenger.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction extends LambdaBase implements Function0<Object> {
    public final int $arity;
    public final IndicationNode $context;

    public DeferredAction(IndicationNode node, int i) {
        super(0);
        this.$arity = i;
        this.$context = node;
    }

    @Override
    public final Object invoke() {
        IndicationAlpha alpha;
        IndicationChild child;
        int i = this.$arity;
        IndicationNode node = this.$context;
        switch (i) {
            case 0:
                IndicationConfig config = (IndicationConfig) NodeLocals.read(node, IndicationLocals.CONFIG);
                // Falls back to IndicationDefaults.ALPHA when no config is set or the config has
                // no alpha.
                return (config == null || (alpha = config.alpha) == null) ? IndicationDefaults.ALPHA : alpha;
            default:
                // With no config, any current child is detached.
                if (((IndicationConfig) NodeLocals.read(node, IndicationLocals.CONFIG)) == null) {
                    IndicationChild current = node.child;
                    if (current != null) {
                        node.detach(current);
                    }
                } else if (node.child == null) {
                    IndicationColorAction colorAction = new IndicationColorAction(node, 0);
                    // The child receives a mode-0 action rather than an alpha value, so the alpha
                    // is read from the config whenever the child invokes it.
                    DeferredAction alphaAction = new DeferredAction(node, 0);
                    IndicationSetting defaultSetting = IndicationSettings.DEFAULT;
                    // The flag picks between two child kinds, and both get the same arguments.
                    if (IndicationFlags.USE_PLATFORM) {
                        child = new PlatformIndicationChild(node.interactionSource, node.bounded, node.radius, colorAction, alphaAction, null);
                    } else {
                        child = new CommonIndicationChild(node.interactionSource, node.bounded, node.radius, colorAction, alphaAction, null);
                    }
                    node.attach(child);
                    node.child = child;
                }
                return Unit.INSTANCE;
        }
    }
}
