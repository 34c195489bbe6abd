package no.norsatix.tienda.feature.recipe.list;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;

public final class RecipeListActionLambda implements Function0 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    /**
     * This is a DestinationsNavigator for index 0 (back) and a RecipeListViewModel for every other index (retry).
     * It is only cast when invoke runs.
     */
    public final Object target;

    public RecipeListActionLambda(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return RecipeListScreenKt$RecipeListScreen$3.onBackClicked((DestinationsNavigator) this.target);
            default:
                return RecipeListScreenKt$RecipeListScreen$4.onRetryClicked((RecipeListViewModel) this.target);
        }
    }
}
