package no.norsatix.tienda.feature.featureflag

import kotlinx.coroutines.flow.map
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.repository.base.feature.FeatureManager
import no.norsatix.tienda.feature.featureflag.model.FeatureFlag

/** Debug settings of the feature flags: every flag of [manager]; a change is stored there. */
class FeatureFlagSettingViewModel(
    private val manager: FeatureManager,
) : BaseViewModel<List<FeatureFlag>>() {

    init {
        dataFlow(
            manager.featuresFlow.map { features ->
                UiModel.Success(
                    features.map { FeatureFlag(it.key, it.value?.asBoolean()?.toString() ?: it.value?.asString().orEmpty(), it.value?.asBoolean() != null) },
                )
            },
        )
    }

    override fun onEvent(event: UiEvent) {
        if (event is FeatureFlagChanged) manager.updateFeature(event.flag.key, event.flag.value)
    }
}

/** A flag was given a new value. */
data class FeatureFlagChanged(val flag: FeatureFlag) : UiEvent
