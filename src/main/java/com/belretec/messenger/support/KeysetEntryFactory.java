/*
 * Builds a navigation destination for a dialog. Each constructor hands NavDestinationBuilder the
 * navigator and either a route string or a route class with its argument types, and keeps the
 * navigator, the DialogProperties and a three-argument content function. instantiateDestination
 * then wraps those three in a DialogNavigator.Destination.
 */
package com.belretec.messenger.support;

import androidx.compose.ui.window.DialogProperties;
import androidx.navigation.NavDestinationBuilder;
import androidx.navigation.NavType;
import androidx.navigation.compose.DialogNavigator;
import java.util.Map;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import org.jetbrains.annotations.NotNull;

public final class KeysetEntryFactory extends NavDestinationBuilder<DialogNavigator.Destination> {
    /**
     * Window options for the dialog, passed unchanged to each destination built.
     */
    public final DialogProperties keyTemplate;
    /**
     * Content function given to the destination as its body.
     */
    public final Function3 keyManager;
    public final DialogNavigator parameters;

    public KeysetEntryFactory(@NotNull DialogNavigator keyTemplateParameters, @NotNull String identifier, @NotNull DialogProperties keyTemplate, @NotNull Function3 keyManager) {
        super(keyTemplateParameters, identifier);
        // The navigator also goes to the superclass and is kept here for instantiateDestination.
        this.parameters = keyTemplateParameters;
        this.keyTemplate = keyTemplate;
        this.keyManager = keyManager;
    }

    /**
     * The route type and argument codec map reach only the superclass; instantiateDestination does not use
     * them.
     */
    public KeysetEntryFactory(@NotNull DialogNavigator keyTemplateParameters, @NotNull KClass<?> userData, @NotNull Map<KType, NavType<?>> usageInfo, @NotNull DialogProperties keyTemplate, @NotNull Function3 keyManager) {
        super(keyTemplateParameters, userData, usageInfo);
        this.parameters = keyTemplateParameters;
        this.keyTemplate = keyTemplate;
        this.keyManager = keyManager;
    }

    @Override
    public final DialogNavigator.Destination instantiateDestination() {
        // Returns a new Destination on each call; NavDestinationBuilder.build calls this and then
        // applies the route and arguments to the result.
        Function3 keyManager = this.keyManager;
        DialogNavigator parameters = this.parameters;
        DialogProperties keyTemplate = this.keyTemplate;
        return new DialogNavigator.Destination(parameters, keyTemplate, keyManager);
    }
}
