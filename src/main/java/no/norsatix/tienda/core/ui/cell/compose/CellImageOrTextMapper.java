/*
 * Holds nothing but mode and maps one argument: mode 0 treats it as a ComponentMarker for the dim
 * overlay, any other mode as a String sort option. An argument of the wrong type throws
 * ClassCastException.
 */
package no.norsatix.tienda.core.ui.cell.compose;

import com.belretec.messenger.support.ComponentMarker;

import kotlin.jvm.functions.Function1;

public final class CellImageOrTextMapper implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;

    public CellImageOrTextMapper(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return CellSingleImageItemKt$CampaignHeaderImage$1$1.drawDimOverlay((ComponentMarker) obj);
            default:
                return ComposableSingletons$SortBottomSheetKt$2.mapSortOption((String) obj);
        }
    }
}
