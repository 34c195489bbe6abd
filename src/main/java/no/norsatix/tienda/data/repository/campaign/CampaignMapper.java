/*
 * Maps campaign content items one at a time: mode 0 converts a ProductElement and any other mode a
 * RecipeID, each through its own mapper. No other state is held, and an argument that does not fit
 * the mode throws ClassCastException.
 */
package no.norsatix.tienda.data.repository.campaign;

import kotlin.jvm.functions.Function1;

import no.norsatix.tienda.api.model.sanity.ProductElement;
import no.norsatix.tienda.api.model.sanity.RecipeID;

public final class CampaignMapper implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int mode;

    public CampaignMapper(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return CampaignRepository$getCampaign$result$2.mapProductElement((ProductElement) obj);
            default:
                return CampaignRepository$getCampaign$result$2.mapRecipeId((RecipeID) obj);
        }
    }
}
