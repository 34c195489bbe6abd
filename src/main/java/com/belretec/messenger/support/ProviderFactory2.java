/*
 * Supplies one of three objects on demand, chosen by variant, from the source and argument fixed
 * at construction. Variant 0 sorts a bundle's dependencies into five key sets and asks the
 * bundle's container to resolve the resulting request. Variant 1 makes a KeyedStorage from a
 * Context and a string key. Any other variant makes KeyedSettings from an app container's key, its
 * ScopeMarker component and a Context.
 */
package com.belretec.messenger.support;

import android.content.Context;

import java.util.Collections;

import java.util.HashSet;
import java.util.Set;

public final class ProviderFactory2 implements InstanceProvider {
    public final int variant;
    public final Object source;
    public final Object argument;

    public ProviderFactory2(Object source, int variant, Object argument) {
        this.variant = variant;
        this.source = source;
        this.argument = argument;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0: {
                ComponentRegistry registry = (ComponentRegistry) this.source;
                ComponentBundle bundle = (ComponentBundle) this.argument;
                Container container = bundle.container;
                DependencyRequest request = new DependencyRequest();
                HashSet direct = new HashSet();
                HashSet deferred = new HashSet();
                HashSet lazy = new HashSet();
                HashSet directSet = new HashSet();
                HashSet deferredSet = new HashSet();
                // Type 0 counts as direct, type 2 as lazy, and anything else as deferred; for
                // direct and deferred keys, multiplicity 2 routes the key to the matching set
                // collection. Type 1 with multiplicity 2 goes to deferredSet, while type 2 ignores
                // multiplicity.
                for (Dependency dependency : (Set<Dependency>) bundle.dependencies) {
                    int type = dependency.type;
                    boolean isDirect = type == 0;
                    int multiplicity = dependency.multiplicity;
                    DependencyKey key = dependency.key;
                    if (isDirect) {
                        if (multiplicity == 2) {
                            directSet.add(key);
                        } else {
                            direct.add(key);
                        }
                    } else if (type == 2) {
                        lazy.add(key);
                    } else if (multiplicity == 2) {
                        deferredSet.add(key);
                    } else {
                        deferred.add(key);
                    }
                }
                Set exposed = bundle.exposed;
                // A bundle that exposes anything also gets a direct dependency on ScopeMarker.
                if (!exposed.isEmpty()) {
                    direct.add(DependencyKey.of(ScopeMarker.class));
                }
                // Each collected set is wrapped read-only before it is handed over, while exposed
                // is passed on as it came.
                request.directDeps = Collections.unmodifiableSet(direct);
                request.deferredDeps = Collections.unmodifiableSet(deferred);
                request.lazyDeps = Collections.unmodifiableSet(lazy);
                request.setDeps = Collections.unmodifiableSet(directSet);
                request.deferredSetDeps = Collections.unmodifiableSet(deferredSet);
                request.exposed = exposed;
                request.registry = registry;
                return container.resolve(request);
            }
            case 1: {
                Context context = (Context) this.source;
                String key = (String) this.argument;
                return new KeyedStorage(context, key);
            }
            default: {
                AppContainer app = (AppContainer) this.source;
                String key = app.getKey();
                // The entry stored under ScopeMarker.class is cast and passed to the settings
                // object.
                ScopeMarker marker = (ScopeMarker) app.components.get(ScopeMarker.class);
                Context context = (Context) this.argument;
                return new KeyedSettings(context, key, marker);
            }
        }
    }
}
