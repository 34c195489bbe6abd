package com.belretec.messenger.support;

/**
 * Callers remove a listener by passing the same instance they added.
 */
public interface ConfigurationListenerHost {

    void addOnConfigurationChangedListener(ConfigurationListener listener);

    void removeOnConfigurationChangedListener(ConfigurationListener listener);
}
