/*
 * Holds one content callback, one ResourceHelper and one int, and on invoke forwards them,
 * together with the Composer and an incoming int, to one of eight screen-rendering functions
 * chosen by the selector field. The selector is fixed at construction: the four-argument
 * constructor takes it explicitly, while the three-argument one always picks the loyalty empty
 * page. Every branch passes the same five arguments in the same order, so one Function2 type can
 * stand in for any of these renderers.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.feature.countryOfOrigin.CountryOfOriginBottomSheetKt;
import no.norsatix.tienda.feature.countryOfOrigin.ui.CountryOfOriginCartCtaKt;
import no.norsatix.tienda.feature.loyalty.ui.LoyaltyEmptyPageKt;
import no.norsatix.tienda.feature.orderDetails.complaints.ComplaintsBottomBarKt;
import no.norsatix.tienda.feature.orderDetails.removeItems.BundleDealsBottomSheetKt;
import no.norsatix.tienda.feature.recipe.dinner.ui.AddDinnerButtonKt;
import no.norsatix.tienda.feature.recipe.dinner.ui.DeleteDinnerButtonKt;
import no.norsatix.tienda.feature.recipe.dinner.ui.RefreshSuggestionsButtonKt;

public final class DelegatingComposable implements Function2 {

    /**
     * Handed unchanged as the first argument to whichever renderer is selected.
     */
    public final Function1 content;
    public final ResourceHelper resourceHelper;
    /**
     * Passed as the third renderer argument; distinct from the int that arrives with each invoke
     * call, which is passed fifth.
     */
    public final int flags;

    /**
     * This constructor takes the ResourceHelper before the content callback, the reverse of the
     * three-argument constructor's order.
     */
    public DelegatingComposable(ResourceHelper resourceHelper, Function1 content, int flags, int selector) {
        this.selector = selector;
        this.resourceHelper = resourceHelper;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Selector values 0 to 6 pick a named renderer; any other value, including negatives,
        // falls through to the refresh-suggestions branch.
        switch (this.selector) {
            case 0: {
                // Both casts fail fast: a non-Composer first argument throws ClassCastException,
                // and the second is unboxed from Integer, so null throws NullPointerException
                // before anything renders.
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return AddDinnerButtonKt.renderAddDinnerButton(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
            case 1: {
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return BundleDealsBottomSheetKt.renderBundleDealsBottomSheet(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
            case 2: {
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return ComplaintsBottomBarKt.renderComplaintsBottomBar(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
            case 3: {
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return CountryOfOriginBottomSheetKt.renderCountryOfOriginBottomSheet(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
            case 4: {
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return CountryOfOriginCartCtaKt.renderCountryOfOriginCartCta(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
            case 5: {
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return DeleteDinnerButtonKt.renderDeleteDinnerButton(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
            case 6: {
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return LoyaltyEmptyPageKt.renderLoyaltyEmptyPage(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
            // Reached for selector 7 and for any unexpected value, so a bad selector still renders
            // this screen instead of failing.
            default: {
                Composer composer1 = (Composer) composer;
                int i = (Integer) flags;
                return RefreshSuggestionsButtonKt.recomposeRefreshSuggestionsButton(
                        this.content,
                        this.resourceHelper,
                        this.flags,
                        composer1,
                        i
                );
            }
        }
    }

    /**
     * Final and set by both constructors, so each instance renders the same screen on every
     * invoke.
     */
    public final int selector;

    /**
     * Shortcut that fixes the selector at 6, the LoyaltyEmptyPageKt branch.
     */
    public DelegatingComposable(Function1 content, ResourceHelper resourceHelper, int flags) {
        this.selector = 6;
        this.content = content;
        this.resourceHelper = resourceHelper;
        this.flags = flags;
    }
}
