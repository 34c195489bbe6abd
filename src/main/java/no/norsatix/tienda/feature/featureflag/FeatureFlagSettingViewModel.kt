package no.norsatix.tienda.feature.featureflag

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.repository.base.feature.FeatureManager

/** Debug settings of the feature flags. */
class FeatureFlagSettingViewModel(
    private val manager: FeatureManager,
) : ViewModel()
