package no.norsatix.tienda.feature.recipe.detail;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Holds only the index, and the expected argument type follows it: Float for 0, String for 2, and
 * UiEvent for 1, 3 and every other value.
 */
public final class RecipeDetailSwitchLambda implements Function1 {
    // Selects which lambda body this instance dispatches to.
    public final int index;

    public RecipeDetailSwitchLambda(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return ComposableSingletons$RecipeDetailHeaderKt$3.mapFraction((Float) obj);
            case 1:
                return ComposableSingletons$RecipeDetailHeaderKt$3.updateHeaderState((UiEvent) obj);
            case 2:
                return ComposableSingletons$RecipeDetailsScreenKt$2.onTextChanged((String) obj);
            case 3:
                return ComposableSingletons$RecipeDetailsScreenKt$2.copyState((UiEvent) obj);
            default:
                return ComposableSingletons$RecipeDetailsScreenKt$2.transformState((UiEvent) obj);
        }
    }
}
