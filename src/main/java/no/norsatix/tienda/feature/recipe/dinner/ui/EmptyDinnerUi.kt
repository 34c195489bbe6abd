/*
 * Shows a full-width tip callout that prompts the user to create a dinner. The body text depends
 * on whether recommendations are missing. Strings come from the passed ResourceHelper, and the
 * image is a fixed vector icon.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

@Composable
fun EmptyDinner(
    noRecommendations: Boolean,
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
) {
    // The tip only displays: its onEvent handler ignores every event. fillMaxWidth is appended to
    // the caller's modifier, so the tip always spans the available width.
    KTip(
        item = BlockItemUi.TipItemUi(
            id = "",
            title = resourceHelper.getString(R.string.dinners_create_dinner_callout_heading),
            description = resourceHelper.getString(
                if (noRecommendations) {
                    // When noRecommendations is true the description uses the no-recommendations
                    // string, otherwise the recommendations summary. The title is the same in both
                    // cases.
                    R.string.dinners_create_dinner_callout_no_recommendations_heading
                } else {
                    R.string.dinners_create_dinner_callout_recommendations_summary
                }
            ),
            image = BlockImageUi.HasImage(ImageUi.VectorResource(id = se.mathem.mathem.R.drawable.ic_news_rounded_filled)),
        ),
        onEvent = { },
        imageLoader = imageLoader,
        modifier = modifier.fillMaxWidth(),
    )
}
