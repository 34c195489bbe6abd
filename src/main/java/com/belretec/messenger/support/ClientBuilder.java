/*
 * Collects the parts of a ClientConfig and builds one. build reads each field, puts a default in
 * place of any null one and passes the results to the ClientConfig constructor. The first
 * constructor starts from the application context, the empty store, no delegates, no policy, no
 * cache and fresh options. The second copies every field from an existing ClientConfig. The three
 * delegate fields are not final, so they can be replaced before build runs again.
 */
package com.belretec.messenger.support;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class ClientBuilder {

    public final Context appContext;
    public final Store store;
    public TypeDelegate primaryDelegate;
    public TypeDelegate secondaryDelegate;
    public TypeDelegate tertiaryDelegate;
    public final PolicyConfig policyConfig;
    public final CacheStore cacheStore;
    public final ClientOptions options;

    public final ClientConfig build() {
        Context context = this.appContext;
        Store store = this.store;
        TypeDelegate typeDelegate = this.primaryDelegate;
        if (typeDelegate == null) {
            // A missing primary delegate becomes a lazy one made from a ClientFactory that holds
            // this builder and id 0. The secondary delegate below uses id 1, and the tertiary one
            // falls back to the empty factory instead.
            typeDelegate = LazyFactory.create(new ClientFactory(this, 0));
        }
        TypeDelegate typeDelegate2 = typeDelegate;
        TypeDelegate typeDelegate3 = this.secondaryDelegate;
        if (typeDelegate3 == null) {
            typeDelegate3 = LazyFactory.create(new ClientFactory(this, 1));
        }
        TypeDelegate typeDelegate4 = typeDelegate3;
        TypeDelegate typeDelegate5 = this.tertiaryDelegate;
        if (typeDelegate5 == null) {
            typeDelegate5 = LazyFactory.create(Factories.EMPTY);
        }
        TypeDelegate typeDelegate6 = typeDelegate5;
        PolicyConfig policyConfig = this.policyConfig;
        if (policyConfig == null) {
            policyConfig = PolicyConfig.DEFAULT;
        }
        PolicyConfig policyConfig2 = policyConfig;
        CacheStore cacheStore = this.cacheStore;
        if (cacheStore == null) {
            // The field itself stays null, so every build call without a set cache makes a new
            // CacheStore, and two configs built by one builder get separate caches.
            cacheStore = new CacheStore();
        }
        ClientConfig clientConfig = new ClientConfig(context, store, typeDelegate2, typeDelegate4, typeDelegate6, policyConfig2, cacheStore, this.options, null);
        return clientConfig;
    }

    public ClientBuilder(@NotNull Context context) {
        // Stores the application context rather than the context passed in, so the builder does
        // not keep a shorter-lived context such as an Activity alive.
        this.appContext = context.getApplicationContext();
        this.store = StoreDefaults.EMPTY;
        this.primaryDelegate = null;
        this.secondaryDelegate = null;
        this.tertiaryDelegate = null;
        this.policyConfig = null;
        this.cacheStore = null;
        this.options = new ClientOptions(false, false, false, 0, null, 31, null);
    }

    public ClientBuilder(@NotNull ClientConfig clientConfig) {
        this.appContext = clientConfig.context.getApplicationContext();
        this.store = clientConfig.store;
        this.primaryDelegate = clientConfig.primaryDelegate;
        this.secondaryDelegate = clientConfig.secondaryDelegate;
        this.tertiaryDelegate = clientConfig.tertiaryDelegate;
        this.policyConfig = clientConfig.policyConfig;
        this.cacheStore = clientConfig.cacheStore;
        this.options = clientConfig.options;
    }
}
