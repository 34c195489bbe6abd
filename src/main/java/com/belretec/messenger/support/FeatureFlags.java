/*
 * Declares access to a feature's config, settings and enabled state.
 */
package com.belretec.messenger.support;

public interface FeatureFlags extends FeatureSource {
    FeatureConfig getConfig();

    FeatureSettings getSettings();

    boolean isEnabled();
}
