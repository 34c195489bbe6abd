/*
 * Turns a product row's Attributes into a no-argument action, with mode choosing which row event
 * fires. Modes 0 to 5 map to add, remove, delete, change product, change recipe and selectable
 * clicks; 6 and 7 are the start and end actions, and any other value runs the background action.
 * The field is final, so one getter always acts on the same Attributes, while several getters with
 * different modes can share it.
 */
package no.norsatix.tienda.core.ui.cell.compose;

import kotlin.jvm.functions.Function0;

public final class ProductRowGetter implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    public final Attributes attributes;

    public ProductRowGetter(Attributes attributes, int mode) {
        this.mode = mode;
        this.attributes = attributes;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ProductRowViewKt.onAddClicked(this.attributes);
            case 1:
                return ProductRowViewKt.onRemoveClicked(this.attributes);
            case 2:
                return ProductRowViewKt.onDeleteClicked(this.attributes);
            case 3:
                return ProductRowViewKt.onChangeProductClicked(this.attributes);
            case 4:
                return ProductRowViewKt.onChangeRecipeClicked(this.attributes);
            case 5:
                return ProductRowViewKt.onSelectableClicked(this.attributes);
            case 6:
                return ProductRowViewKt$Background$1.onStartAction(this.attributes);
            case 7:
                return ProductRowViewKt$Background$1.onEndAction(this.attributes);
            default:
                return ProductRowViewKt$Background$2.onBackgroundAction(this.attributes);
        }
    }
}
