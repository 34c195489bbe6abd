/*
 * Gives one Function0 type to many argument-free factories: the kind chosen at construction
 * selects, on every invoke, which static call runs and what it returns. Of the thirty branches,
 * twenty-one call a createSerializer factory on a model type, or serializer2 for kind 5, and the
 * rest call screen or UI model helpers. No operands are captured, so the result depends only on
 * kind and the target factory.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function0;

import no.norsatix.tienda.analytics.events.SearchEvent;
import no.norsatix.tienda.api.model.blocks.PillSizeDto;
import no.norsatix.tienda.api.model.blocks.PillVariantDto;
import no.norsatix.tienda.api.model.cart.OrderExtraDisplayStyle;
import no.norsatix.tienda.api.model.orders.OrderTrackerStepStatusDto;
import no.norsatix.tienda.api.model.orders.ProgressStatusDto;
import no.norsatix.tienda.api.model.orders.ProgressVariantDto;
import no.norsatix.tienda.api.model.orders.RefundTypeDto;
import no.norsatix.tienda.api.model.orders.RequirementDto;
import no.norsatix.tienda.api.model.perks.PerkType;
import no.norsatix.tienda.api.model.product.ProductInfoDto;
import no.norsatix.tienda.api.model.recipe.RecipeDifficultyDto;
import no.norsatix.tienda.api.model.search.SearchFilter;
import no.norsatix.tienda.api.model.search.SearchFilterType;
import no.norsatix.tienda.api.model.search.SearchResultItemTypeDto;
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto;
import no.norsatix.tienda.api.model.search.SearchResultType;
import no.norsatix.tienda.api.model.sectionlisting.SectionListingItemDto;
import no.norsatix.tienda.core.ui.block.compose.ordertracker.OrderTrackerCardKt;
import no.norsatix.tienda.core.ui.cell.compose.ProductRowViewKt;
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi;
import no.norsatix.tienda.feature.debug.design.datadisplay.PillScreenKt;
import no.norsatix.tienda.feature.debug.design.datadisplay.SectionHeaderScreenKt;
import no.norsatix.tienda.feature.debug.design.feature.OrderTrackerPreviewScreenKt;
import no.norsatix.tienda.feature.debug.design.forms.RadioButtonScreenKt;
import no.norsatix.tienda.feature.debug.design.tiles.ProductTileScreenKt;
import no.norsatix.tienda.feature.debug.design.tiles.RecipeTileScreenKt;
import no.norsatix.tienda.feature.orderDetails.model.PaymentStatus;

public final class StaticFactoryLambda implements Function0 {
    /**
     * The only state; 0 to 28 each have their own case, and any other value reaches the default
     * branch.
     */
    public final int kind;

    public StaticFactoryLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The factory is called again on every invoke; whether it returns a new object or a shared
        // one is up to that factory.
        switch (this.kind) {
            case 0:
                return OrderExtraDisplayStyle.createSerializer();
            // Kinds 1, 2, 6, 11, 12, 13, 16, 18 and 28 call screen or UI model helpers instead of
            // serializer factories.
            case 1:
                return OrderTrackerCardKt.rememberShowTooltipState();
            case 2:
                return OrderTrackerPreviewScreenKt.createPreviewState();
            case 3:
                return OrderTrackerStepStatusDto.createSerializer();
            case 4:
                return PaymentStatus.createSerializer();
            case 5:
                // This kind uses serializer2 rather than createSerializer.
                return PerkType.serializer2();
            case 6:
                return PillScreenKt.createPillState();
            case 7:
                return PillSizeDto.createSerializer();
            case 8:
                return PillVariantDto.createSerializer();
            case 9:
                return ProductInfoDto.BadgeClassDto.createSerializer();
            case 10:
                return ProductInfoDto.EmphasisClassDto.createSerializer();
            case 11:
                return ProductPriceUi.createDefault();
            case 12:
                return ProductRowViewKt.emptyClick();
            case 13:
                return ProductTileScreenKt.createTileState();
            case 14:
                return ProgressStatusDto.createSerializer();
            case 15:
                return ProgressVariantDto.createSerializer();
            case 16:
                return RadioButtonScreenKt.createSelectionState();
            case 17:
                return RecipeDifficultyDto.createSerializer();
            case 18:
                return RecipeTileScreenKt.recipeTileTag();
            case 19:
                return RefundTypeDto.createSerializer();
            case 20:
                return RequirementDto.createSerializer();
            case 21:
                return SearchEvent.Screen.createSerializer();
            case 22:
                return SearchFilter.createSerializer();
            case 23:
                return SearchFilter.Unknown.createSerializer();
            case 24:
                return SearchFilterType.createSerializer();
            case 25:
                return SearchResultItemTypeDto.createSerializer();
            case 26:
                return SearchResultMixedItemDto.createSerializer();
            case 27:
                return SearchResultType.createSerializer();
            case 28:
                return SectionHeaderScreenKt.createHeaderState();
            // Reached for kind 29 and for any unmatched value, so a bad kind still yields the
            // section listing item result rather than failing.
            default:
                return SectionListingItemDto.createSerializer();
        }
    }
}
