package no.norsatix.tienda.feature.profile.preferences;

import no.norsatix.tienda.core.ui.model.UiEvent;

import java.util.Set;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup;

public final class PreferencesToggleHandler implements Function1 {
    // Selects which lambda body this instance dispatches to.
    public final int index;
    /**
     * The type of this field depends on index: a Function1 for 0, a UiEvent for every other value. A
     * mismatch only throws ClassCastException when invoke runs.
     */
    public final Object target;

    public PreferencesToggleHandler(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return PreferencesScreenKt$PreferencesScreen$4.onItemToggled((Function1) this.target, (ToggleGroup.Item) obj);
            default:
                return PreferencesViewModel$onEvent$1.withSelection((UiEvent) this.target, (Set) obj);
        }
    }
}
