/*
 * Marker interface that adds no members to StateKey.
 */
package com.belretec.messenger.support;

public interface ComposeFactoryContract extends StateKey {
}
