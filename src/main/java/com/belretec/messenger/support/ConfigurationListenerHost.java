/*
 * Contract for objects that let callers add and remove Consumer callbacks that receive a
 * Configuration.
 */
package com.belretec.messenger.support;
import android.content.res.Configuration;
import androidx.core.util.Consumer;

public interface ConfigurationListenerHost {

    void addOnConfigurationChangedListener(Consumer<Configuration> listener);

    void removeOnConfigurationChangedListener(Consumer<Configuration> listener);
}
