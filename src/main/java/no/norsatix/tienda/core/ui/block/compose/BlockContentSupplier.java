/*
 * Supplies a no-argument click action that pairs one stored list item with a stored Function1
 * callback and hands both to the handler chosen by mode. The item is kept as a GenericListItem and
 * only cast to a concrete UI type when invoke() runs, so a mode that does not match the item fails
 * then, not at construction.
 */
package no.norsatix.tienda.core.ui.block.compose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.core.common.ui.model.GenericListItem;
import no.norsatix.tienda.core.ui.model.LinkedListItemUi;
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi;

public final class BlockContentSupplier implements Function0 {
    // Selects which lambda body invoke() runs.
    public final int mode;
    public final GenericListItem item;
    public final Function1 callback;

    public BlockContentSupplier(int mode, Function1 function1, GenericListItem genericListItem) {
        this.mode = mode;
        this.callback = function1;
        this.item = genericListItem;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return CellLinkedItemKt$CellLinkedItem$content$1.onLinkedItemClicked(this.callback, (LinkedListItemUi) this.item);
            case 1:
                return ConfirmedSelectionBlockKt$ConfirmedSelectionBlock$2$1.onConfirmedSelectionClicked(this.callback, (BlockItemUi.ConfirmedSelectionBlockItemUi) this.item);
            case 2:
                return GeneralBannerKt$GeneralBanner$1.onBannerClicked(this.callback, (BlockItemUi.BannerItemUi) this.item);
            default:
                // Mode 3 and any unknown value land here, and this handler takes the item before
                // the callback, unlike the other three branches.
                return ListHeaderDelegateKt$ListHeader$3.onListHeaderClicked((BlockItemUi.ListHeaderUi) this.item, this.callback);
        }
    }

    /**
     * Fixes mode to 3, so invoke() always reaches the list-header branch with an item already
     * typed as ListHeaderUi.
     */
    public BlockContentSupplier(BlockItemUi.ListHeaderUi listHeaderUi, Function1 function1) {
        this.mode = 3;
        this.item = listHeaderUi;
        this.callback = function1;
    }
}
