/*
 * A no-argument action for the dinner builder screen. It passes the stored action callback and
 * view model to a handler on DinnerBuilderScreenKt$DinnerBuilderScreen$5: index 0 runs
 * onSearchClicked and any other index runs onVoiceSearchClicked.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.recipe.dinner.DinnerBuilderViewModel;

public final class DinnerBuilderActionLambda implements Function0 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    public final Function1 onAction;
    public final DinnerBuilderViewModel viewModel;

    /**
     * The index is not checked here, so any value other than 0 selects the voice search handler.
     */
    public DinnerBuilderActionLambda(Function1 function1, DinnerBuilderViewModel dinnerBuilderViewModel, int i) {
        this.index = i;
        this.onAction = function1;
        this.viewModel = dinnerBuilderViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DinnerBuilderScreenKt$DinnerBuilderScreen$5.onSearchClicked(this.onAction, this.viewModel);
            default:
                return DinnerBuilderScreenKt$DinnerBuilderScreen$5.onVoiceSearchClicked(this.onAction, this.viewModel);
        }
    }
}
