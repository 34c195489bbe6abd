/*
 * Binds one part of a product row as a Function2 over a Composer and an Integer change flag,
 * forwarding both with the stored Attributes and position to the renderer picked by mode. Modes 0
 * to 5 select added, delete, add, title row, title text and stuck tag content, and every other
 * value renders the selectable button.
 */
package no.norsatix.tienda.core.ui.cell.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ProductRowBinder implements Function2 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    public final Attributes attributes;
    /**
     * Passed unchanged to every renderer alongside the attributes.
     */
    public final int position;

    public ProductRowBinder(Attributes attributes, int position, int mode) {
        this.mode = mode;
        this.attributes = attributes;
        this.position = position;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                return ProductRowViewKt.invokeAddedButton(this.attributes, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return ProductRowViewKt.invokeDeleteButton(this.attributes, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return ProductRowViewKt.invokeAddButton(this.attributes, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                return ProductRowViewKt.invokeTitleRow(this.attributes, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 4:
                return ProductRowViewKt.invokeTitleText(this.attributes, this.position, (Composer) composer, ((Integer) changed).intValue());
            case 5:
                return ProductRowViewKt.invokeStuckTag(this.attributes, this.position, (Composer) composer, ((Integer) changed).intValue());
            default:
                return ProductRowViewKt.invokeSelectableButton(this.attributes, this.position, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
