/*
 * Handles a toggle in the language picker toggle group. Each instance captures the item's
 * position, an onChange callback, the LanguagePickerItem and a shared MutableState. The instance
 * passes these, with the new checked value, to onToggled, so every toggle built on the same state
 * updates that one state.
 */
package no.norsatix.tienda.feature.configuration.cell;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.feature.configuration.model.LanguagePickerItem;

public final class CellLanguagePickerToggleHandler implements Function1 {
    public final int index;
    public final Function1 onChange;
    public final LanguagePickerItem data;
    /**
     * Shared by reference, so writes made through one instance are seen by the others.
     */
    public final MutableState options;

    public CellLanguagePickerToggleHandler(LanguagePickerItem data, int index, Function1 onChange, MutableState options) {
        this.index = index;
        this.onChange = onChange;
        this.data = data;
        this.options = options;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean; null throws NullPointerException and other
        // types throw ClassCastException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        return CellLanguagePickerKt$CellLanguagePickerToggleGroup$1$1$1.onToggled(this.index, this.onChange, this.data,
                this.options, booleanValue);
    }
}
