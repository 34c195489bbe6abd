/*
 * Adds no members to FeatureFlags; implementing it means implementing FeatureFlags and nothing
 * more.
 */
package com.belretec.messenger.support;

public interface ExtendedMarker extends FeatureFlags {
}
