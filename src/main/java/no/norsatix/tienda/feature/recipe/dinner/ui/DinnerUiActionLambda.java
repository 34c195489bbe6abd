/*
 * A no-argument action used by several dinner screens. The index picks one of five handlers, and
 * target holds the single object that handler needs.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui;

import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DinnerUiActionLambda implements Function0 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    /**
     * This must be a Function1 for index 0 to 3 and a DestinationsNavigator for every other index.
     */
    public final Object target;

    public DinnerUiActionLambda(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 closes the builder top bar, 1 retries the builder, 2 closes the name screen, and
        // 3 runs the saved-dinner empty-state action. Any other value, negatives included, returns
        // to the lists page.
        switch (this.index) {
            case 0:
                return DinnerBuilderScreenKt$DinnerBuilderScreen$5.onTopBarCloseClicked((Function1) this.target);
            case 1:
                return DinnerBuilderScreenKt$DinnerBuilderScreen$7.onRetryClicked((Function1) this.target);
            case 2:
                return DinnerNameScreenKt$DinnerNameContent$1.onCloseClicked((Function1) this.target);
            case 3:
                return SavedDinnerEmptyUiRecipesKt$SavedDinnerEmptyUiRecipes$1.onEmptyStateActionClicked((Function1) this.target);
            default:
                return DinnerNameScreenKt$DinnerNameContent$2.returnToListsPage((DestinationsNavigator) this.target);
        }
    }
}
