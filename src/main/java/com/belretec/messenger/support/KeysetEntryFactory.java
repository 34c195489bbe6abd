package com.belretec.messenger.support;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Captures a navigator, display options and content lambda and turns them into an options
 * destination on demand.
 */
public final class KeysetEntryFactory extends DestinationBuilder {
    public final DisplayOptions keyTemplate;
    public final ContentLambda keyManager;
    public final DestinationNavigator parameters;

    public KeysetEntryFactory(@NotNull DestinationNavigator keyTemplateParameters, @NotNull String identifier, @NotNull DisplayOptions keyTemplate, @NotNull ContentLambda keyManager) {
        super(keyTemplateParameters, identifier);
        // The navigator also goes to the superclass and is kept here for buildInstance.
        this.parameters = keyTemplateParameters;
        this.keyTemplate = keyTemplate;
        this.keyManager = keyManager;
    }

    /**
     * The route type and argument codec map reach only the superclass; buildInstance does not use
     * them.
     */
    public KeysetEntryFactory(@NotNull DestinationNavigator keyTemplateParameters, @NotNull RouteType userData, @NotNull Map<ArgumentType, ArgumentCodec> usageInfo, @NotNull DisplayOptions keyTemplate, @NotNull ContentLambda keyManager) {
        super(keyTemplateParameters, userData, usageInfo);
        this.parameters = keyTemplateParameters;
        this.keyTemplate = keyTemplate;
        this.keyManager = keyManager;
    }

    @Override
    public final Destination buildInstance() {
        ContentLambda keyManager = this.keyManager;
        DestinationNavigator parameters = this.parameters;
        DisplayOptions keyTemplate = this.keyTemplate;
        return new OptionsDestination(parameters, keyTemplate, keyManager);
    }
}
