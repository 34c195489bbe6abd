/*
 * Holds script callbacks in two TreeMaps keyed by integer. applyMutators runs every pre mutator
 * and then every post mutator against one event, each group in ascending key order.
 */
package com.belretec.messenger.support;

import java.util.Collections;
import java.util.TreeMap;

public final class MutatorSet {
    public final TreeMap<Integer, ScriptCallback> preMutators = new TreeMap<>();
    public final TreeMap<Integer, ScriptCallback> postMutators = new TreeMap<>();

    public final void applyMutators(ScriptContext context, ScriptEvent event) {
        // One wrapper is shared by all callbacks, and because it wraps the event, a later callback
        // sees params as earlier ones left them.
        ScriptEventValue eventValue = new ScriptEventValue(event);
        for (Integer num : this.preMutators.keySet()) {
            // Cloned before each pre mutator so that its edits to params can be discarded.
            EventParams saved = (EventParams) event.params.clone();
            ScriptValue result = this.preMutators.get(num).call(context, Collections.singletonList(eventValue));
            int code;
            if (result instanceof NumberValue) {
                // A non-number result counts as -1 and is rolled back like 2, while a callback
                // returning, for example, 1 keeps its edits.
                code = NumberConversions.toInt(((NumberValue) result).value);
            } else {
                code = -1;
            }
            // Restore the original params unless the mutator returned another code
            if (code == 2 || code == -1) {
                event.params = saved;
            }
        }
        for (Integer num2 : this.postMutators.keySet()) {
            ScriptValue result = this.postMutators.get(num2).call(context, Collections.singletonList(eventValue));
            if (result instanceof NumberValue) {
                NumberConversions.toInt(((NumberValue) result).value);
            }
        }
    }
}
