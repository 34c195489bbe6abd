/*
 * Picks one of four failure handlers for recipe requests by mode: modes 0 to 2 go to three
 * handlers of the weekly recipes request, and any other value goes to the recipe detail request.
 */
package no.norsatix.tienda.data.repository.recipe;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.api.base.NetworkResponse;

public final class RecipeFailureHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;

    public RecipeFailureHandler(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // The cast happens before the switch, so a non-Failure argument throws ClassCastException
        // for every mode, including the default.
        NetworkResponse.Failure failure = (NetworkResponse.Failure) obj;
        switch (mode) {
            case 0:
                return RecipeRepository$getNewWeeklyRecipes$2.handleFirstFailure(failure);
            case 1:
                return RecipeRepository$getNewWeeklyRecipes$2.handleSecondFailure(failure);
            case 2:
                return RecipeRepository$getNewWeeklyRecipes$2.handleThirdFailure(failure);
            default:
                return RecipeRepository$getRecipeDetail$1.handleFailure(failure);
        }
    }
}
