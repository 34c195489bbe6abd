/*
 * Captures everything the recipe main screen update needs (five state holders, an action host, a
 * view model, an image loader, a resource helper and three ints) so that the update can run later
 * as a two-argument function. On invocation it takes a composer and an int and forwards them, with
 * every captured value, to updateRecipeMainScreen.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.feature.recipe.main.RecipeMainScreenKt;
import no.norsatix.tienda.feature.recipe.main.RecipeMainViewModel;

public final class RecipeMainContentLambda implements Function2 {
    public final ActionHost actionHost;
    public final int changed;
    public final int changed1;
    public final int defaults;
    public final ImageLoader imageLoader;
    public final StateHolder isFavorite;
    public final StateHolder isLoading;
    public final StateHolder isNutritionActive;
    public final StateHolder recipe;
    public final ResourceHelper resourceHelper;
    public final StateHolder sharedIngredients;
    public final RecipeMainViewModel viewModel;

    /**
     * The int parameters i, i2 and i3 become changed, changed1 and defaults, in that order.
     */
    public RecipeMainContentLambda(StateHolder stateHolder, StateHolder stateHolder2, StateHolder stateHolder3, StateHolder stateHolder4, StateHolder stateHolder5, ActionHost actionHost, int i, RecipeMainViewModel recipeMainViewModel, ImageLoader imageLoader, ResourceHelper resourceHelper, int i2, int i3) {
        this.recipe = stateHolder;
        this.isLoading = stateHolder2;
        this.sharedIngredients = stateHolder3;
        this.isNutritionActive = stateHolder4;
        this.isFavorite = stateHolder5;
        this.actionHost = actionHost;
        this.changed = i;
        this.viewModel = recipeMainViewModel;
        this.imageLoader = imageLoader;
        this.resourceHelper = resourceHelper;
        this.changed1 = i2;
        this.defaults = i3;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        // The second argument is unboxed from Integer, so a null there throws
        // NullPointerException.
        int intValue = (Integer) obj2;
        // Captured values go out in constructor order, with the composer and the unboxed int
        // appended last.
        return RecipeMainScreenKt.updateRecipeMainScreen(recipe, this.isLoading, sharedIngredients, isNutritionActive, isFavorite, actionHost, this.changed, this.viewModel, imageLoader, resourceHelper, changed1, this.defaults, composer, intValue);
    }
}
