package no.norsatix.tienda.core.ui.cell.compose.sanity;

import no.norsatix.tienda.core.ui.model.UiEvent;

import kotlin.jvm.functions.Function1;

/**
 * Has no state and no mode. Each call maps a UiEvent to heading content, and any other type
 * throws ClassCastException.
 */
public final class SanityCellHeadingMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ComposableSingletons$CellHeadingBlockKt$2.headingContent((UiEvent) obj);
    }
}
