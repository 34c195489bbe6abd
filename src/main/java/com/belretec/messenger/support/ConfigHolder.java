/*
 * Holds the sign-in handle given at construction as a final field.
 */
package com.belretec.messenger.support;

import androidx.annotation.NonNull;

public final class ConfigHolder {
    public final SignInHandle signInClient;

    public ConfigHolder(@NonNull ConfigSettings settings, @NonNull SignInHandle signInClient) {
        this.signInClient = signInClient;
    }
}
