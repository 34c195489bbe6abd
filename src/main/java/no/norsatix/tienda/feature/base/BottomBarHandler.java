/*
 * Dispatches three argument-only lambda bodies used by the list base and the bottom bar. Id 0
 * fills a LazyListScope. Id 1 configures NavOptionsBuilder navigation options, and any other id
 * configures a PopUpToBuilder.
 */
package no.norsatix.tienda.feature.base;

import androidx.navigation.PopUpToBuilder;
import androidx.navigation.NavOptionsBuilder;
import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

public final class BottomBarHandler implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int lambdaId;

    /**
     * No state is captured, so instances with the same id behave identically.
     */
    public BottomBarHandler(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.lambdaId) {
            case 0:
                return ComposableSingletons$ComposeListBaseKt$8.composeList((LazyListScope) obj);
            case 1:
                return TiendaBottomBarKt$TiendaBottomBar$2.configureNavigate((NavOptionsBuilder) obj);
            // Reached by every id except 0 and 1.
            default:
                return TiendaBottomBarKt$TiendaBottomBar$2.configurePopUpTo((PopUpToBuilder) obj);
        }
    }
}
