/*
 * Stores the arguments for one of three composable screen calls (search, shop list or shop list
 * detail) chosen by branch, and replays them when invoked with a composer and a changed mask. Each
 * constructor sets branch and places its values in the shared slots param, firstArg, secondArg and
 * viewModel, whose types differ by branch. invoke casts those slots back by branch, so a
 * constructor and its case must agree. The scope, navigator, flags, resources and the two trailing
 * ints have the same role in all three branches.
 */
package com.belretec.messenger.support;

import kotlin.jvm.functions.Function2;

import no.norsatix.tienda.analytics.AnalyticsHelper;
import no.norsatix.tienda.app.navigation.model.SearchParam;
import no.norsatix.tienda.app.navigation.model.ShopListParam;
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader;
import no.norsatix.tienda.core.helper.ResourceHelper;
import no.norsatix.tienda.data.repository.shoplist.ListMode;
import no.norsatix.tienda.feature.search.SearchScreenKt;
import no.norsatix.tienda.feature.search.product.ProductSearchViewModel;
import no.norsatix.tienda.feature.shoplist.ShopListScreenKt;
import no.norsatix.tienda.feature.shoplist.ShoplistDetailScreenKt;
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListDetailViewModel;
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListViewModel;

public final class ScreenInvoker implements Function2 {
    /**
     * 0 means search and 1 means shop list; any other value, which these constructors only ever
     * set as 2, goes to the detail screen.
     */
    public final int branch;
    public final ActionHost navigator;
    /**
     * A SearchParam for branch 0, a ListMode for 1 and a ShopListParam for 2.
     */
    public final Object param;
    /**
     * A ProductSearchViewModel for branch 0 and a ScreenState for branches 1 and 2.
     */
    public final Object firstArg;
    /**
     * An AnalyticsHelper for branch 0, a second ScreenState for 1 and a ShopListDetailViewModel
     * for 2.
     */
    public final Object secondArg;
    public final ScreenScope scope;
    public final int flags;
    public final ResourceHelper resources;
    /**
     * Holds an ImageLoader for branches 0 and 2; only branch 1 stores a view model here.
     */
    public final Object viewModel;
    /**
     * Passed through unchanged with modifierMask as the last two ints before the composer.
     */
    public final int modifierFlags;
    public final int modifierMask;

    /**
     * Branch 1: the two screen states go into firstArg and secondArg in the order given, and case
     * 1 passes them on in that order.
     */
    public ScreenInvoker(ActionHost navigator, ListMode listMode, ScreenState firstState, ScreenState secondState, ScreenScope scope, int flags, ResourceHelper resources, ShopListViewModel shopListViewModel, int modifierFlags, int modifierMask) {
        this.branch = 1;
        this.navigator = navigator;
        this.param = listMode;
        this.firstArg = firstState;
        this.secondArg = secondState;
        this.scope = scope;
        this.flags = flags;
        this.resources = resources;
        this.viewModel = shopListViewModel;
        this.modifierFlags = modifierFlags;
        this.modifierMask = modifierMask;
    }

    /**
     * Branch 0: the analytics helper is kept in secondArg and the image loader in viewModel.
     */
    public ScreenInvoker(ScreenScope scope, ActionHost navigator, int flags, SearchParam searchParam, ProductSearchViewModel productSearchViewModel, ResourceHelper resources, AnalyticsHelper analyticsHelper, ImageLoader imageLoader, int modifierFlags, int modifierMask) {
        this.branch = 0;
        this.scope = scope;
        this.navigator = navigator;
        this.flags = flags;
        this.param = searchParam;
        this.firstArg = productSearchViewModel;
        this.resources = resources;
        this.secondArg = analyticsHelper;
        this.viewModel = imageLoader;
        this.modifierFlags = modifierFlags;
        this.modifierMask = modifierMask;
    }

    /**
     * Branch 2: the image loader goes into viewModel and the detail view model into secondArg, the
     * reverse of their slots' names.
     */
    public ScreenInvoker(ShopListParam shopListParam, ActionHost navigator, ScreenScope scope, ScreenState state, int flags, ResourceHelper resources, ImageLoader imageLoader, ShopListDetailViewModel shopListDetailViewModel, int modifierFlags, int modifierMask) {
        this.branch = 2;
        this.param = shopListParam;
        this.navigator = navigator;
        this.scope = scope;
        this.firstArg = state;
        this.flags = flags;
        this.resources = resources;
        this.viewModel = imageLoader;
        this.secondArg = shopListDetailViewModel;
        this.modifierFlags = modifierFlags;
        this.modifierMask = modifierMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int branch = this.branch;
        Object viewModel = this.viewModel;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object param = this.param;
        switch (branch) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // The search call takes scope first and flags third, an order different from the
                // other two branches.
                return SearchScreenKt.callSearchScreen(this.scope, this.navigator, this.flags, (SearchParam) param, (ProductSearchViewModel) firstArg, this.resources, (AnalyticsHelper) secondArg, (ImageLoader) viewModel, this.modifierFlags, this.modifierMask, composer, changed);
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return ShopListScreenKt.callShopListScreen(this.navigator, (ListMode) param, (ScreenState) firstArg, (ScreenState) secondArg, this.scope, this.flags, this.resources, (ShopListViewModel) viewModel, this.modifierFlags, this.modifierMask, composer, changed);
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // Every branch value other than 0 and 1 lands here and casts param to
                // ShopListParam.
                return ShoplistDetailScreenKt.callShoplistDetailScreen((ShopListParam) param, this.navigator, this.scope, (ScreenState) firstArg, this.flags, this.resources, (ImageLoader) viewModel, (ShopListDetailViewModel) secondArg, this.modifierFlags, this.modifierMask, composer, changed);
            }
        }
    }
}
