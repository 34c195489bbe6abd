/*
 * Renders one section of a product row as a Function2 over a Composer and an Integer change flag,
 * combining the stored Attributes, ResourceHelper and position. Mode picks the section: 0 image, 1
 * content, 2 price row, 3 buttons, 4 and 5 the unavailable and recipe change buttons, 6 the buy
 * section, and any other value the change-and-delete group. Unlike ProductRowBinder, every branch
 * also receives the ResourceHelper.
 */
package no.norsatix.tienda.core.ui.cell.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.helper.ResourceHelper;

public final class ProductRowIndexedBinder implements Function2 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    public final Attributes attributes;
    public final ResourceHelper helper;
    public final int position;

    /**
     * Mode is the last parameter, after the three values every renderer receives.
     */
    public ProductRowIndexedBinder(Attributes attributes, ResourceHelper resourceHelper, int position, int mode) {
        this.mode = mode;
        this.attributes = attributes;
        this.helper = resourceHelper;
        this.position = position;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                return ProductRowViewKt.invokeImagePart(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return ProductRowViewKt.invokeContent(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return ProductRowViewKt.invokePriceRow(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                return ProductRowViewKt.invokeButtons(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 4:
                return ProductRowViewKt.invokeChangeButtonUnavailable(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 5:
                return ProductRowViewKt.invokeChangeButtonRecipe(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 6:
                return ProductRowViewKt.invokeProductBuySection(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ProductRowViewKt.invokeChangeAndDelete(this.attributes, this.helper, this.position, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
